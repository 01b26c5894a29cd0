/*
 * Requests about/findAbout with no parameters, so a bare instance is a complete request.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.config.IRequestApi;

public class FindAboutApi implements IRequestApi {


    @Override
    public String getApi() {
        return "about/findAbout";
    }


}
