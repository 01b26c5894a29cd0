package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * The same newCase/findNewCase page read for the case lists: total counts every matching row.
 */
public class NewCaseJson {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String title;
        private String promulgatorTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPromulgatorTime() {
            return promulgatorTime;
        }
    }
}
