/*
 * Sends only an access token to anacrime/getAnacrime; no other parameter is carried.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetAnacrimeApi implements IRequestApi{

    @Override
    public String getApi() {
        return "anacrime/getAnacrime";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetAnacrimeApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }


}
