/*
 * Queries lawyer/findLayerByCondition by type, area and specialty ids, paged by page and limit.
 * The fields have package access, so code in the same package can also assign them directly
 * without the setters.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * des:查询排行榜
 */
public class FindLayerApi implements IRequestApi {
    @Override
    public String getApi() {
        return "lawyer/findLayerByCondition";
    }

    //热评榜人气榜
    @HttpRename("type")
    String type;

    public FindLayerApi setType(String type) {
        this.type = type;
        return this;
    }

    //城市
    @HttpRename("area")
    String area;

    public FindLayerApi setArea(String area) {
        this.area = area;
        return this;
    }

    //专业类型
    @HttpRename("specialtyIds")
    String specialtyIds;

    public FindLayerApi setSpecialtyId (String specialtyIds) {
        this.specialtyIds = specialtyIds;
        return this;
    }

    //第几页
    @HttpRename("page")
    String page;

    public FindLayerApi setPage(String page) {
        this.page = page;
        return this;
    }

    //设置多少条
    @HttpRename("limit")
    String limit;

    public FindLayerApi setLimit(String limit) {
        this.limit = limit;
        return this;
    }

}
