/*
 * Request object for the user/retrievePassword endpoint, built by chaining setPhone and
 * setPassword. Unlike every other request object here, it carries no access token.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *  description: 找回密码
 */
public class RetrievePasswordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/retrievePassword";
    }

    @HttpRename("phone")
    private String phone;

    @HttpRename("password")
    private String password;

    public RetrievePasswordApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }
    public RetrievePasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
