/*
 * Updates a user's profile at user/completeUserInfo. The id and access token identify the user,
 * and nickname, mail, sex and a head portrait file carry the new values. Each setter returns this,
 * so a full update is one chain.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 * 完善用户信息
 */
public class CompleteUserInfoApi implements IRequestApi {


    @Override
    public String getApi() {
        return "user/completeUserInfo";
    }

    /**
     * No field here has HttpRename, so each parameter goes out under its Java field name, for
     * example nickName and headPortrait.
     */
    private String access_token;

    public CompleteUserInfoApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    private String id;

    public CompleteUserInfoApi setId(String id) {
        this.id = id;
        return this;
    }


    private String nickName;

    public CompleteUserInfoApi setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    /**
     * The portrait is held as a File object, unlike the other fields, which are all strings.
     */
    private File headPortrait;

    public CompleteUserInfoApi setHeadPortrait(File headPortrait) {
        this.headPortrait = headPortrait;
        return this;
    }

    private String mail;

    public CompleteUserInfoApi setMail(String mail) {
        this.mail = mail;
        return this;
    }

    private String sex;

    public CompleteUserInfoApi setSex(String sex) {
        this.sex = sex;
        return this;
    }


}
