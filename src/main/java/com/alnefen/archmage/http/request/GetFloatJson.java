package com.alnefen.archmage.http.request;

import java.util.List;

/**
 * The whole current selection of aggravating or mitigating circumstances after a toggle.
 */
public class GetFloatJson {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
