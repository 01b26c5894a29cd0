package com.alnefen.archmage.http.json;

/**
 * {"status":"success"|"error","message":"..."}; callers compare message with the server's texts.
 */
public class AppJson {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
