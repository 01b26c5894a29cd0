/*
 * Requests app/findApkLatest and carries no parameters at all.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.config.IRequestApi;

public class FindApkLatestApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/findApkLatest";
    }

}
