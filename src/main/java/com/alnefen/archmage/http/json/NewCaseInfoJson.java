package com.alnefen.archmage.http.json;

/**
 * One case or article; context is its HTML body.
 */
public class NewCaseInfoJson {

    private String title;
    private String promulgator;
    private String context;

    public String getTitle() {
        return title;
    }

    public String getPromulgator() {
        return promulgator;
    }

    public String getContext() {
        return context;
    }
}
