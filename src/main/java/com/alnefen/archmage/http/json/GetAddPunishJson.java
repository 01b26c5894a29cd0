/*
 * Two-level reply bean. Each DataBean is a group with a description and a list of additional
 * penalties, and each penalty has an id and its addCrime text.
 */
package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * Additional penalties, grouped under a description.
 */
public class GetAddPunishJson {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String description;
        private List<InfoaddpunishBean> infoaddpunish;

        public String getDescription() {
            return description;
        }

        public List<InfoaddpunishBean> getInfoaddpunish() {
            return infoaddpunish;
        }

        public static class InfoaddpunishBean {
            /**
             * The id identifies the penalty; addCrime is the text shown for it.
             */
            private int id;
            private String addCrime;

            public int getId() {
                return id;
            }

            public String getAddCrime() {
                return addCrime;
            }
        }
    }
}
