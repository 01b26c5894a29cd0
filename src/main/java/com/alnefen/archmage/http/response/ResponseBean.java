package com.alnefen.archmage.http.response;

/**
 * The body of a failed (non-2xx) reply; hint is the text to show.
 */
public class ResponseBean {

    private String hint;

    public String getHint() {
        return hint;
    }
}
