/*
 * Sends ids and an access token to infogeneralfloatsubtype/getGeneralFloatList.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetGeneralFloatListApi implements IRequestApi{

    @Override
    public String getApi() {
        return "infogeneralfloatsubtype/getGeneralFloatList";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetGeneralFloatListApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    /**
     * All the ids travel as one String value, which the caller builds.
     */
    @HttpRename("ids")
    private String ids;

    public GetGeneralFloatListApi setIds(String ids) {
        this.ids = ids;
        return this;
    }

}
