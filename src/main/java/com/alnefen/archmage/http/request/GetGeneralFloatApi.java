/*
 * Sends only an access token to infogeneralfloatsubtype/getGeneralFloat. The other requests under
 * the same path group also take ids or an id.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetGeneralFloatApi implements IRequestApi{

    @Override
    public String getApi() {
        return "infogeneralfloatsubtype/getGeneralFloat";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetGeneralFloatApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

}
