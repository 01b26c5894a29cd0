/*
 * Sends a phone number to user/getCode. CheckCodeApi later sends the same phone key together with
 * the code.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * 获取验证码
 */
public class GetCodeApi implements IRequestApi {


    @Override
    public String getApi() {
        return "user/getCode";
    }


    @HttpRename("phone")
    private String phone;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

}
