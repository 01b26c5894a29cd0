/*
 * Fetches a single new case from newCase/findNewCaseById. The id is its only parameter, and no
 * access token is sent.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * des:根据id查询新增案例单条数据
 */
public class FindNewCaseByIdApi implements IRequestApi {
    @Override
    public String getApi() {
        return "newCase/findNewCaseById";
    }

    //传递的id
    @HttpRename("id")
    private String id;

    public FindNewCaseByIdApi setId(String id) {
        this.id = id;
        return this;
    }

}
