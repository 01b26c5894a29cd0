package com.alnefen.archmage.bean;

/**
 * A plain reply bean, not a Throwable: {"status":"success"|"error","message":"..."} of the account
 * requests.
 */
public class LoginException {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
