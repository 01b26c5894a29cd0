/*
 * Sends only an access token to infostapunishtime/getISBase, the same path group that GetFactsApi
 * uses.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetISBaseApi implements IRequestApi{

    @Override
    public String getApi() {
        return "infostapunishtime/getISBase";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetISBaseApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

}
