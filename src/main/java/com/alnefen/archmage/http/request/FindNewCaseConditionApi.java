/*
 * Searches newCase/findNewCaseCondition by type, classification and title, with an access token.
 * Unlike FindNewCaseApi, it has a title filter but no page, limit or charge id fields.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * des:根据类型和条件查询新案例
 */
public class FindNewCaseConditionApi implements IRequestApi {
    @Override
    public String getApi() {
        return "newCase/findNewCaseCondition";
    }

    @HttpRename("type")
    private String type;
    public FindNewCaseConditionApi setType(String type) {
        this.type = type;
        return this;
    }

    @HttpRename("classification")
    private String classification;
    public FindNewCaseConditionApi setClassification(String classification) {
        this.classification = classification;
        return this;
    }

    /**
     * The title is stored exactly as given; this class does no trimming or checking of it.
     */
    @HttpRename("title")
    private String title;
    public FindNewCaseConditionApi setTitle(String title) {
        this.title = title;
        return this;
    }

    @HttpRename("access_token")
    private String access_token;

    /**
     * The parameter is accessToken, while the key sent is access_token.
     */
    public FindNewCaseConditionApi setAccessToken(String accessToken) {
        access_token = accessToken;
        return this;
    }

}
