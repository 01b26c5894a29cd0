package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * The whole current selection of base circumstances after a toggle.
 */
public class GetanaBaseJson {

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
