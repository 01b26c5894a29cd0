package com.alnefen.archmage.http.json;

/**
 * status 1 when the chosen crime has base circumstances to ask for.
 */
public class GetISBaseJson {

    private int status;

    public int getStatus() {
        return status;
    }
}
