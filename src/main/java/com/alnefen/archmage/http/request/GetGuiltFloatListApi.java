/*
 * Sends ids and an access token to infoguiltfloatsubtype/getGuiltFloatList.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetGuiltFloatListApi implements IRequestApi{

    @Override
    public String getApi() {
        return "infoguiltfloatsubtype/getGuiltFloatList";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetGuiltFloatListApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    /**
     * All the ids travel as one String value, which the caller builds.
     */
    @HttpRename("ids")
    private String ids;

    public GetGuiltFloatListApi setIds(String ids) {
        this.ids = ids;
        return this;
    }

}
