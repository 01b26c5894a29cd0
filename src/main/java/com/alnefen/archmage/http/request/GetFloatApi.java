/*
 * Sends an id, a Typeid and an access token to infogeneralfloatsubtype/getFloat.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetFloatApi implements IRequestApi{

    @Override
    public String getApi() {
        return "infogeneralfloatsubtype/getFloat";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetFloatApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    @HttpRename("id")
    private String id;

    public GetFloatApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * The key keeps the capital T exactly as written, so it is sent as Typeid, not typeid.
     */
    @HttpRename("Typeid")
    private String Typeid;

    public GetFloatApi setTypeid(String Typeid) {
        this.Typeid = Typeid;
        return this;
    }

}
