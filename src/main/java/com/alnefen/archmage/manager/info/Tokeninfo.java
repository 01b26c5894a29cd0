package com.alnefen.archmage.manager.info;

/**
 * The whole user/androidLogin reply: status "success" carries the token, the user id (text) and
 * the username; anything else carries the reason in message. Kept by AccountManager as JSON.
 */
public class Tokeninfo {

    private String status;
    private String message;
    private String access_token;
    private String id;
    private String username;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
