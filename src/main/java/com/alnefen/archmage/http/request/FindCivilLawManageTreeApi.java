package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * des:查询法律咨询页面的分类
 */
public class FindCivilLawManageTreeApi implements IRequestApi {
    /**
     * Category tree for the legal consultation page; access_token is the only parameter.
     */
    @Override
    public String getApi() {
        return "civilLawManage/findCivilLawManageTree";
    }

    @HttpRename("access_token")
    private String access_token;

    public FindCivilLawManageTreeApi setAccessToken(String accessToken) {
        access_token = accessToken;
        return this;
    }
}
