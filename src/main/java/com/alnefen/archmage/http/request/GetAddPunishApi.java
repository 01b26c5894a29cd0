/*
 * Sends a set of ids and an access token to infoaddpunish/getAddPunish.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetAddPunishApi implements IRequestApi{

    @Override
    public String getApi() {
        return "infoaddpunish/getAddPunish";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetAddPunishApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    /**
     * The ids go as one string value, so the caller builds any list of several ids into that
     * string.
     */
    @HttpRename("ids")
    private String ids;

    public GetAddPunishApi setIds(String ids) {
        this.ids = ids;
        return this;
    }

}
