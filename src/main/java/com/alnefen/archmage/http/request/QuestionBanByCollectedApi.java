/*
 * Request object for the questionBank/questionBanByCollected endpoint that sends a user id, an
 * access token and a type. Chained setters fill the fields, and @HttpRename fixes the parameter
 * name each field is sent under.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class QuestionBanByCollectedApi implements IRequestApi {

    @Override
    public String getApi() {
        return "questionBank/questionBanByCollected";
    }


    @HttpRename("userId")
    private String userId;

    @HttpRename("access_token")
    private String access_token;

    /**
     * The type is not checked here, so null or any string is passed through as given.
     */
    @HttpRename("type")
    private String type;

    public QuestionBanByCollectedApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public QuestionBanByCollectedApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public QuestionBanByCollectedApi setType(String type) {
        this.type = type;
        return this;
    }
}
