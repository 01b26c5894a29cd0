package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * Charges whose name matches the search, or a page of all charges (count: how many in all); id is the crime's id.
 */
public class GetCrimeBycrimeJson {

    private int status;
    private int count;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String crime;

        public int getId() {
            return id;
        }

        public String getCrime() {
            return crime;
        }
    }
}
