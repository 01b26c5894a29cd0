/*
 * Builds a feedback submission for the feedback/addFeedback path. The user id, the feedback text
 * and the access token are set through setters, and each setter returns this so the calls can be
 * chained.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * des:添加建议意见受理
 */
public class AddFeedbackApi implements IRequestApi {
    @HttpRename("userId")
    private String userId;
    @HttpRename("context")
    private String context;

    @Override
    public String getApi() {
        // The path is relative; the HTTP client joins it to its configured server address.
        return "feedback/addFeedback";
    }

    public AddFeedbackApi setContext(String context) {
        this.context = context;
        return this;
    }

    public AddFeedbackApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * The setter takes accessToken, but HttpRename makes the sent key access_token.
     */
    @HttpRename("access_token")
    private String access_token;

    public AddFeedbackApi setAccessToken(String accessToken) {
        access_token = accessToken;
        return this;
    }
}
