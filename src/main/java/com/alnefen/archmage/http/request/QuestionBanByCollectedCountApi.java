/*
 * Request object for the questionBank/questionBanByCollectedCount endpoint. It carries only a user
 * id and an access token, both set through setters that return this for chaining, and getApi
 * supplies the path.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *  description: 获取收藏数
 */
public class QuestionBanByCollectedCountApi implements IRequestApi {

    @Override
    public String getApi() {
        return "questionBank/questionBanByCollectedCount";
    }


    @HttpRename("userId")
    private String userId;

    @HttpRename("access_token")
    private String access_token;




    public QuestionBanByCollectedCountApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public QuestionBanByCollectedCountApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
