/*
 * Requests questionBank/findQuestionBanByQuestionId for a given user id and question id,
 * authorized by an access token. The fields have package access, so code in the same package can
 * set them directly as well as through the chained setters.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * des:按照问题库id查询答案
 */
public class FindQuestionBanByQuestionIdApi implements IRequestApi {
    @Override
    public String getApi() {
        return "questionBank/findQuestionBanByQuestionId";
    }


    @HttpRename("userId")
    String userId;

    public FindQuestionBanByQuestionIdApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @HttpRename("questionId")
    String questionId;

    public FindQuestionBanByQuestionIdApi setQuestionId(String questionId) {
        this.questionId = questionId;
        return this;
    }

    @HttpRename("access_token")
    String access_token;

    public FindQuestionBanByQuestionIdApi setAccessToken(String accessToken) {
        access_token = accessToken;
        return this;
    }
}
