package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * Charges whose name matches the search; id is the crime's id.
 */
public class GetCrimeBycrimeJson {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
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
