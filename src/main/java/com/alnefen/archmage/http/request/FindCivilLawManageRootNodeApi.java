/*
 * Request for the root nodes of a law catalogue, where type picks the catalogue; LawListActivity
 * posts it with the type the screen was started with.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *  目录-->民法
 */
public class FindCivilLawManageRootNodeApi implements IRequestApi {

    @HttpRename("type")
    private String type;

    public FindCivilLawManageRootNodeApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "civilLawManage/findCivilLawManageRootNode";
    }
}
