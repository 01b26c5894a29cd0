/*
 * Looks up one user at user/findUserById. The id and access token are set through setters that
 * return this, so both can be set in one chain.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * des:根据用户的id进行用户的相关查询
 */
public class FindUserByIdApi implements IRequestApi {
    @Override
    public String getApi() {
        return "user/findUserById";
    }

    @HttpRename("id")
    private String id;

    public FindUserByIdApi setId(String id) {
        this.id = id;
        return this;
    }

    @HttpRename("access_token")
    private String access_token;

    public FindUserByIdApi setAccessToken(String accessToken) {
        this.access_token = accessToken;
        return this;
    }
}
