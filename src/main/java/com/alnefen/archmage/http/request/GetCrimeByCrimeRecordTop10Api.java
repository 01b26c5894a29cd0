/*
 * Request for the top ten crime types in the crime record statistics; its only parameter is an
 * access token, sent under the key access_token.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * 犯罪分析刑侦类型统计的top10型
 */
public class GetCrimeByCrimeRecordTop10Api implements IRequestApi {

    @HttpRename("access_token")
    private String access_token;

    public GetCrimeByCrimeRecordTop10Api setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    @Override
    public String getApi() {
        return "record/findInfocrimeRecordTop10";
    }
}
