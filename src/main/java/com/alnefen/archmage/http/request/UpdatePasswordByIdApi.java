/*
 * Request object for the user/updatePasswordById endpoint. A caller chains setters for the access
 * token, the user id, and both the old and new passwords; each field is sent under the name given
 * in its @HttpRename annotation.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 *  description: 更新密码
 */
public class UpdatePasswordByIdApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/updatePasswordById";
    }

    @HttpRename("access_token")
    private String access_token;
    @HttpRename("id")
    private String id;
    /**
     * Nothing in this class checks that the two passwords differ or are non-empty; they are sent
     * as given.
     */
    @HttpRename("oldPassword")
    private String oldPassword;
    @HttpRename("newPassword")
    private String newPassword;

    public UpdatePasswordByIdApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public UpdatePasswordByIdApi setId(String id) {
        this.id = id;
        return this;
    }

    public UpdatePasswordByIdApi setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
        return this;
    }

    public UpdatePasswordByIdApi setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }
}
