package com.alnefen.archmage.http.json;

/**
 * One question: type "0" single or "1" multiple choice; answerOptions are separated by blank lines
 * ("\r\n\r\n"); collection "1" collected, "0" not, empty when nobody is logged in.
 */
public class FindQuestionBanByQuestionIdJson {

    private int id;
    private String type;
    private String context;
    private String answerOptions;
    private String answer;
    private String description;
    private String collection;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContext() {
        return context;
    }

    public String getAnswerOptions() {
        return answerOptions;
    }

    public String getAnswer() {
        return answer;
    }

    public String getDescription() {
        return description;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }
}
