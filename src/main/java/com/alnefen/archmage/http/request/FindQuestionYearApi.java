/*
 * Has no parameters and no token, so a bare instance is a complete request to
 * question/findQuestionYear.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * des:查询年份题库
 */
public class FindQuestionYearApi implements IRequestApi {
    @Override
    public String getApi() {
        return "question/findQuestionYear";
    }
}
