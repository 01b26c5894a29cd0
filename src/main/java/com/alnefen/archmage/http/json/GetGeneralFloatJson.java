package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * Categories of aggravating or of mitigating circumstances (both requests reply in this shape).
 */
public class GetGeneralFloatJson {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
