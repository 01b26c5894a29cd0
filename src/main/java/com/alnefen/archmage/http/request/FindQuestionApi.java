/*
 * Fetches questions from question/findQuestion for one type, with an access token, and a limit set
 * through chained setters.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * des:获取章节特训
 */
public class FindQuestionApi implements IRequestApi {
    @Override
    public String getApi() {
        return "question/findQuestion";
    }



    //登录成功返回的标记
    @HttpRename("access_token")
    private String access_token;

    public FindQuestionApi setAccessToken(String accessToken) {
        access_token = accessToken;
        return this;
    }

    //年份题库
    @HttpRename("type")
    private String type;

    public FindQuestionApi setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * The limit is a string, and there is no page field beside it, unlike the paged list requests.
     */
    @HttpRename("limit")
    private String limit;

    public FindQuestionApi setLimit(String limit) {
        this.limit = limit;
        return this;
    }
}
