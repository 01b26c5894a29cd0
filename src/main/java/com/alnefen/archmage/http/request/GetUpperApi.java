/*
 * Request object for the infostapunishtime/getUpper endpoint; its only parameter is the access
 * token, filled through the chainable setter.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetUpperApi implements IRequestApi {

    @Override
    public String getApi() {
        return "infostapunishtime/getUpper";
    }

    @HttpRename("access_token")
    private String access_token;



    public GetUpperApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }
}
