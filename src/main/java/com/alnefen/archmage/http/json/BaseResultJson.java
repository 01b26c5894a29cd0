package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * The sentencing replies' wrapper (status 1 = done, msg, count, data) around a list of T; the
 * callers read none of it.
 */
public class BaseResultJson<T> {

    private int status;
    private List<T> data;

    public int getStatus() {
        return status;
    }

    public List<T> getData() {
        return data;
    }
}
