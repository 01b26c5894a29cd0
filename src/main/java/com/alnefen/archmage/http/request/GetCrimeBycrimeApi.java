/*
 * Sends a crime value and an access token to infocrime/getCrimeBycrime.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetCrimeBycrimeApi implements IRequestApi{

    @Override
    public String getApi() {
        return "infocrime/getCrimeBycrime";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetCrimeBycrimeApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    /**
     * The crime value is a String and is passed through unchanged under the key crime.
     */
    @HttpRename("crime")
    private String crime;

    public GetCrimeBycrimeApi setCrime(String crime) {
        this.crime = crime;
        return this;
    }

}
