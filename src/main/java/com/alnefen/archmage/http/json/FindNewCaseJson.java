package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * A page of cases or news (newCase/findNewCase); coverPath is relative to the server host.
 */
public class FindNewCaseJson {

    private int total;
    private List<ListBean> list;

    /** Every matching row, before paging. */
    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String title;
        private String promulgator;
        private String promulgatorTime;
        private String coverPath;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPromulgator() {
            return promulgator;
        }

        public String getPromulgatorTime() {
            return promulgatorTime;
        }

        public String getCoverPath() {
            return coverPath;
        }
    }
}
