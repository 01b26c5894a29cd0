/*
 * Sends an id, a Typeid and an access token to infoguiltfloatsubtype/getGuiltFloats.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetGuiltFloatsApi implements IRequestApi{

    @Override
    public String getApi() {
        return "infoguiltfloatsubtype/getGuiltFloats";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetGuiltFloatsApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    @HttpRename("id")
    private String id;

    public GetGuiltFloatsApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * The key keeps the capital T as written, matching the Typeid key in GetFloatApi.
     */
    @HttpRename("Typeid")
    private String Typeid;

    public GetGuiltFloatsApi setTypeid(String Typeid) {
        this.Typeid = Typeid;
        return this;
    }

}
