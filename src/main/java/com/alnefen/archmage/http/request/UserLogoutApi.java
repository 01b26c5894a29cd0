/*
 * Request object for the user/userLogout endpoint; its sole parameter is the access token passed
 * to setAccessToken.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *  description: 注销(退出登录)
 */
public class UserLogoutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/userLogout";
    }

    @HttpRename("access_token")
    private String access_token;

    public UserLogoutApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }
}
