/*
 * Request object for the questionBank/questionBanIsCollection endpoint. Chained setters fill in
 * the user, the question-bank item, a type, an operation and the access token.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *  description: 收藏或取消收藏
 */
public class QuestionBanIsCollectionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "questionBank/questionBanIsCollection";
    }



    /**
     * These four fields are package-private rather than private, so code in this package can also
     * set them directly without going through the setters.
     */
    @HttpRename("userId")
    String userId;
    @HttpRename("questionBankId")
    String questionBankId;
    @HttpRename("type")
    String type;
    /**
     * The operation is a plain string with no check here, so whatever value the caller passes is
     * what the request carries.
     */
    @HttpRename("operation")
    String operation;

    @HttpRename("access_token")
    private String access_token;



    public QuestionBanIsCollectionApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public QuestionBanIsCollectionApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public QuestionBanIsCollectionApi setQuestionBankId(String questionBankId) {
        this.questionBankId = questionBankId;
        return this;
    }

    public QuestionBanIsCollectionApi setType(String type) {
        this.type = type;
        return this;
    }

    public QuestionBanIsCollectionApi setOperation(String operation) {
        this.operation = operation;
        return this;
    }
}
