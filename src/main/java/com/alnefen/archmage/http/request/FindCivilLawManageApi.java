/*
 * Queries civilLawManage/findCivilLawManage with a parent id, text, type and id as filters, paged
 * by page and limit. Every value is a String set through a chained setter.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * 获取二级查询栏
 */
public class FindCivilLawManageApi implements IRequestApi {


    @Override
    public String getApi() {
        return "civilLawManage/findCivilLawManage";
    }

    /**
     * The setter is spelled setPid, while the key that is sent stays pId.
     */
    @HttpRename("pId")
    private String pId;

    public FindCivilLawManageApi setPid(String pId) {
        this.pId = pId;
        return this;
    }

    @HttpRename("context")
    private String context;

    public FindCivilLawManageApi setContext(String context) {
        this.context = context;
        return this;
    }

    @HttpRename("type")
    private String type;
    public FindCivilLawManageApi setType(String type) {
        this.type = type;
        return this;
    }

    @HttpRename("id")
    private String id;
    public FindCivilLawManageApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Page and limit are strings, so callers convert any numbers first, for example
     * String.valueOf(2).
     */
    @HttpRename("page")
    private String page;
    public FindCivilLawManageApi setPage(String page) {
        this.page = page;
        return this;
    }

    @HttpRename("limit")
    private String limit;
    public FindCivilLawManageApi setLimit(String limit) {
        this.limit = limit;
        return this;
    }


}
