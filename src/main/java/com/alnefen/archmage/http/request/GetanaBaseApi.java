/*
 * Request object for the infobase/getanaBase endpoint that carries an access token, a base number
 * and an id, each held as a string. Every setter returns this, so a caller can fill all three
 * fields in one chain.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetanaBaseApi implements IRequestApi {

    @Override
    public String getApi() {
        return "infobase/getanaBase";
    }


    @HttpRename("access_token")
    private String access_token;
    @HttpRename("baseNumber")
    private String baseNumber;
    @HttpRename("id")
    private String id;



    public GetanaBaseApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }
    public GetanaBaseApi setId(String id) {
        this.id = id;
        return this;
    }
    public GetanaBaseApi setBaseNumber(String baseNumber) {
        this.baseNumber = baseNumber;
        return this;
    }
}
