/*
 * Login request that sends a user id and a device id, under the keys uid and deviceId, to
 * user/wechatLogin; both setters chain so it builds in one expression.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * 微信登录
 */
public class WeChatLoginApi implements IRequestApi {

    @HttpRename("uid")
    private String uid;

    @HttpRename("deviceId")
    private String deviceId;

    public WeChatLoginApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public WeChatLoginApi setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    @Override
    public String getApi() {
        return "user/wechatLogin";
    }
}
