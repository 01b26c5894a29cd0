/*
 * Request object for the user/updateUserById endpoint that sends an access token, the user id and
 * a phone number, each set by a setter that returns this. Phone is the only profile field it
 * carries.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *  description: 更新用户信息接口
 */
public class UpdateUserByIdApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/updateUserById";
    }

    @HttpRename("access_token")
    private String access_token;
    @HttpRename("id")
    private String id;
    @HttpRename("phone")
    private String phone;

    public UpdateUserByIdApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public UpdateUserByIdApi setId(String id) {
        this.id = id;
        return this;
    }

    public UpdateUserByIdApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
