/*
 * Sends only a phone number to user/findUserByPhone, with no access token attached.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * des:验签手机号是否存在
 */
public class FindUserByPhoneApi implements IRequestApi {
    @Override
    public String getApi() {
        return "user/findUserByPhone";
    }

    @HttpRename("phone")
    private String phone;


    public FindUserByPhoneApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
