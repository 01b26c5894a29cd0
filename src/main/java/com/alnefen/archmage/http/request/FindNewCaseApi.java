/*
 * Queries newCase/findNewCase by type, classification and charge id, with page and limit for
 * paging and an access token. Every parameter is a String set through a chained setter.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * des:根据条件查询新增案例
 */
public class FindNewCaseApi implements IRequestApi {
    @Override
    public String getApi() {
        return "newCase/findNewCase";
    }

    //根据是否代还专业形势分类，当=0精品推荐，=1代还分类，=2专业形势分类
    @HttpRename("type")
    private String type;
    /**
     * The type codes must be passed as strings, for example setType("0") rather than an int.
     */
    public FindNewCaseApi setType(String type) {
        this.type = type;
        return this;
    }

    //classification等于代还分类，刑民行分类字段
    @HttpRename("classification")
    private String classification;
    public FindNewCaseApi setClassification(String classification) {
        this.classification = classification;
        return this;
    }


    //第几页
    @HttpRename("page")
    private String page;
    /**
     * For example, setPage("1").setLimit("10") requests the first page with ten entries, as the
     * comments above describe.
     */
    public FindNewCaseApi setPage(String page) {
        this.page = page;
        return this;
    }

    //每页多少条限制
    @HttpRename("limit")
    private String limit;
    public FindNewCaseApi setLimit(String limit) {
        this.limit = limit;
        return this;
    }

//   登录的标记
    @HttpRename("access_token")
    private String access_token;

    public FindNewCaseApi setAccessToken(String accessToken) {
        this.access_token = accessToken;
        return this;
    }
    /**
     * The charge id is sent under its own key, chargeId, like the other fields.
     */
    @HttpRename("chargeId")
    private String chargeId;

    public FindNewCaseApi setChargeId(String chargeId) {
        this.chargeId = chargeId;
        return this;
    }


}
