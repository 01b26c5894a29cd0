/*
 * Fetches the list from specialtyType/findSpecialtyType. The only thing it sends is an access
 * token, under the key access_token.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * des:获取专业类型列表
 */
public class FindSpecialtyTypeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "specialtyType/findSpecialtyType";
    }

    @HttpRename("access_token")
    private String access_token;

    public FindSpecialtyTypeApi setAccessToken(String accessToken) {
        access_token = accessToken;
        return this;
    }
}
