/*
 * Sends only an access token to infobase/getISAddPunish. It shares the infobase path group with
 * GetBaseApi but takes no ids.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetISAddPunishApi implements IRequestApi{

    @Override
    public String getApi() {
        return "infobase/getISAddPunish";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetISAddPunishApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }


}
