/*
 * Registers an account at user/addUser from a phone number, a password and a type. The values are
 * set through chained setters, and no access token is attached.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * des:添加用户
 */
public class AddUserApi implements IRequestApi {
    @Override
    public String getApi() {
        return "user/addUser";
    }

    @HttpRename("phone")
    private String phone;

    public AddUserApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @HttpRename("password")
    private String password;

    public AddUserApi setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * The type is passed through as a string, and this class places no limit on its value.
     */
    @HttpRename("type")
    private String type;

    public AddUserApi setType(String type) {
        this.type = type;
        return this;
    }
}
