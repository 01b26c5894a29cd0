/*
 * Sends an access token, an id and a base number to infoaddpunish/getAnaAddPunish.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetAnaAddPunishApi implements IRequestApi{

    @Override
    public String getApi() {
        return "infoaddpunish/getAnaAddPunish";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetAnaAddPunishApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    /**
     * The id is a primitive int, so an instance built without setId holds 0, while the String
     * baseNumber stays null until it is set.
     */
    @HttpRename("id")
    private int id;

    public GetAnaAddPunishApi setId(int id) {
        this.id = id;
        return this;
    }

    @HttpRename("baseNumber")
    private String baseNumber;

    public GetAnaAddPunishApi setBaseNumber(String baseNumber) {
        this.baseNumber = baseNumber;
        return this;
    }

}
