package com.alnefen.archmage.http.json;

/**
 * A lawyer's field of practice; the screen adds its own "all fields" entry with id 999.
 */
public class FindSpecialtyTypeJson {

    private int id;
    private String context;

    public FindSpecialtyTypeJson(String context, int id) {
        this.context = context;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getContext() {
        return context;
    }
}
