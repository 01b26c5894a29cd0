package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * A page of statute articles; total counts every matching article.
 */
public class FindCivilLawManageJson {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String context;

        public String getContext() {
            return context;
        }
    }
}
