package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * One group of search results: key is the group's label, value its cases.
 */
public class SearchJson {

    private String key;
    private List<ValueBean> value;

    public String getKey() {
        return key;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean {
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
