/*
 * Sends a phone number and a code to user/checkCode. GetCodeApi sends the same phone key alone, to
 * user/getCode.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * 校验验证码
 */
public class CheckCodeApi implements IRequestApi {


    @Override
    public String getApi() {
        return "user/checkCode";
    }


    @HttpRename("phone")
    private String phone;

    public CheckCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @HttpRename("code")
    private String code;

    public CheckCodeApi setCode(String code) {
        this.code = code;
        return this;
    }


}
