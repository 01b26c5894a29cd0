/*
 * Request that looks up a lawyer by id; the single id field goes out under the key id to
 * lawyer/findLayerById.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * 按 id 查询律师
 */
public class FindLayerByIdApi implements IRequestApi {

    @HttpRename("id")
    private String id;

    public FindLayerByIdApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "lawyer/findLayerById";
    }
}
