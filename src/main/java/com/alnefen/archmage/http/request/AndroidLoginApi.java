/*
 * Login form for user/androidLogin that carries a username, a password and a verification code as
 * parameters. It holds no access token, whereas many other requests in this package take one
 * through setAccessToken.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * 登录表单
 */
public class AndroidLoginApi implements IRequestApi {


    @Override
    public String getApi() {
        // The relative login path, resolved against the client's server address.
        return "user/androidLogin";
    }


    //帐号
    @HttpRename("username")
    private String username;
    //密码
    @HttpRename("password")
    private String password;

    //验证码
    @HttpRename("code")
    private String code;


    public AndroidLoginApi setUsername(String username) {
        this.username = username;
        return this;
    }

    public AndroidLoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public AndroidLoginApi setCode(String code) {
        this.code = code;
        return this;
    }


}
