package com.alnefen.archmage.http.json;

/**
 * status 1 when the chosen crime has additional penalties to ask for.
 */
public class GetISAddPunishJson {

    private int status;

    public int getStatus() {
        return status;
    }
}
