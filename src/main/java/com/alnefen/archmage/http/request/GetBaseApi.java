/*
 * Sends ids and an access token to infobase/getBase.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetBaseApi implements IRequestApi{

    @Override
    public String getApi() {
        return "infobase/getBase";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetBaseApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    /**
     * The ids are a single String, so the caller builds any list of several ids into that one
     * value.
     */
    @HttpRename("ids")
    private String ids;

    public GetBaseApi setIds(String ids) {
        this.ids = ids;
        return this;
    }

}
