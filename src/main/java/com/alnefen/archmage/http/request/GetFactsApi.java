/*
 * Sends a crime id and an access token to infostapunishtime/getFacts.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetFactsApi implements IRequestApi{

    @Override
    public String getApi() {
        return "infostapunishtime/getFacts";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetFactsApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    /**
     * The crime id is a String here, whereas GetCrimeListApi uses ints for its numeric parameters.
     */
    @HttpRename("crimeId")
    private String crimeId;

    public GetFactsApi setCrimeId(String crimeId) {
        this.crimeId = crimeId;
        return this;
    }

}
