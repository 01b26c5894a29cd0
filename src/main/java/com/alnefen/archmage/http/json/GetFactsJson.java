package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * The facts of a crime; msg "1" means the crime is measured by an amount that must be asked for.
 */
public class GetFactsJson {

    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int lxrangeId;
        private String description;

        public int getId() {
            return id;
        }

        public int getLxrangeId() {
            return lxrangeId;
        }

        public String getDescription() {
            return description;
        }
    }
}
