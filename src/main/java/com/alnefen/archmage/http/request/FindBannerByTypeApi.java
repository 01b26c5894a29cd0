/*
 * Fetches the banners of one type from banner/findBannerByType.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * des:根据条件查询轮播图
 */
public class FindBannerByTypeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "banner/findBannerByType";
    }

    /**
     * Because type is a primitive int, an instance built without setType holds 0, not null.
     */
    @HttpRename("type")
    private int type;

    public FindBannerByTypeApi setType(int type) {
        this.type = type;
        return this;
    }
}
