/*
 * Links a user to a lawyer through the lawyerUser/addLawyerUser path. The user id, the lawyer id
 * and an access token are stored in fields and sent under their HttpRename keys. Each setter
 * returns this, so all three values can be set in one chain before sending.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class AddLawyerUserApi implements IRequestApi {


    @Override
    public String getApi() {
        return "lawyerUser/addLawyerUser";
    }
    @HttpRename("access_token")
    private String access_token;

    public AddLawyerUserApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }
    @HttpRename("userId")
    private String userId;

    public AddLawyerUserApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @HttpRename("lawyerId")
    private String lawyerId;

    public AddLawyerUserApi setLawyerId(String lawyerId) {
        this.lawyerId = lawyerId;
        return this;
    }



}
