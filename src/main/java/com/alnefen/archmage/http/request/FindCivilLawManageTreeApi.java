/*
 * Builds the request for civilLawManage/findCivilLawManageTree, carrying an access token along
 * with type and id. Each setter returns this for chaining.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * des:查询法律咨询页面的分类
 */
public class FindCivilLawManageTreeApi implements IRequestApi {
    /**
     * Category tree for the legal consultation page, of one law (type, id) when they are set.
     */
    @Override
    public String getApi() {
        return "civilLawManage/findCivilLawManageTree";
    }

    /**
     * The setter parameter is accessToken, but HttpRename sends the value under the key
     * access_token.
     */
    @HttpRename("access_token")
    private String access_token;

    public FindCivilLawManageTreeApi setAccessToken(String accessToken) {
        access_token = accessToken;
        return this;
    }

    /**
     * Type and id are both Strings, so the caller must convert any numeric value before setting
     * it.
     */
    @HttpRename("type")
    private String type;
    public FindCivilLawManageTreeApi setType(String type) {
        this.type = type;
        return this;
    }

    @HttpRename("id")
    private String id;
    public FindCivilLawManageTreeApi setId(String id) {
        this.id = id;
        return this;
    }
}
