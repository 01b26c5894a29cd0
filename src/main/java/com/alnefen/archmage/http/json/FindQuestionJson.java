package com.alnefen.archmage.http.json;

import java.util.List;

/**
 * Past papers or practice sets; difficulty runs 1 to 5, questionBankIds is a comma list of the
 * question ids in order.
 */
public class FindQuestionJson {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String title;
        private String year;
        private int difficulty;
        private String questionBankIds;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getYear() {
            return year;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public String getQuestionBankIds() {
            return questionBankIds;
        }
    }
}
