/*
 * Builds the form for the user/addWechatUser request: chained setters fill fields that the HTTP
 * library sends under the keys named by @HttpRename, and getApi supplies the path that is joined
 * to the server host.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.io.File;

public class AddWechatUserApi implements IRequestApi {
    @HttpRename("uid")
    private String uid;

    @HttpRename("phone")
    private String phone;

    @HttpRename("password")
    private String password;

    @HttpRename("nickName")
    private String nickName;

    @HttpRename("sex")
    private String sex;

    /**
     * This is the only field that is not a string; it holds a local image File rather than a text
     * value.
     */
    @HttpRename("headPortrait")
    private File headPortrait;

    /**
     * Each setter returns this, so the calls can be chained before the object is handed to a
     * request.
     */
    public AddWechatUserApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public AddWechatUserApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public AddWechatUserApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public AddWechatUserApi setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public AddWechatUserApi setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public AddWechatUserApi setHeadPortrait(File headPortrait) {
        this.headPortrait = headPortrait;
        return this;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String getApi() {
        return "user/addWechatUser";
    }
}
