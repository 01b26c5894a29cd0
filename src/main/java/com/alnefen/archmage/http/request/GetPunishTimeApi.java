/*
 * Describes a request to the infostapunishtime/getPunishTime endpoint. A caller chains the setters
 * to fill the id, access token, range id and penalty, then hands the object to the EasyHttp
 * client, which reads the endpoint path from getApi.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.config.IRequestApi;

public class GetPunishTimeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "infostapunishtime/getPunishTime";
    }


    private long id;
    private String access_token;
    private long lxrangeId;
    private int penalty;


    public GetPunishTimeApi setId(long id) {
        this.id = id;
        return this;
    }

    public GetPunishTimeApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public GetPunishTimeApi setPenalty(int penalty) {
        this.penalty = penalty;
        return this;
    }

    public GetPunishTimeApi setLxrangeId(long lxrangeId) {
        this.lxrangeId = lxrangeId;
        return this;
    }
}
