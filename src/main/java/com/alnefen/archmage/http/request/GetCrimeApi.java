/*
 * Sends only an access token to the infocrimeSort group; it carries no filter parameters.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetCrimeApi implements IRequestApi{

    @Override
    public String getApi() {
        return "infocrimeSort/getCrime ";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetCrimeApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }


}
