package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * status 1 when the fact was recorded; data holds the whole current selection of facts.
 */
public class GetPunishTimeJson {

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

        public int getId() {
            return id;
        }
    }
}
