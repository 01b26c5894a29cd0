package com.alnefen.archmage.http.json;

/**
 * Reply of a collect or un-collect: status "success" when it was applied.
 */
public class QuestionBanIsCollectionJson {

    private String status;

    public String getStatus() {
        return status;
    }
}
