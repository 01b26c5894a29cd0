/*
 * Requests infocrime/getCrimeList with an access token, a current value and a state.
 */
package com.alnefen.archmage.http.request;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public class GetCrimeListApi implements IRequestApi{

    @Override
    public String getApi() {
        return "infocrime/getCrimeList";
    }
    @HttpRename("access_token")
    private String access_token;

    public GetCrimeListApi setAccessToken(String access_token) {
        this.access_token = access_token;
        return this;
    }


    /**
     * Current and state are primitive ints, so either one left unset holds 0 rather than null.
     */
    @HttpRename("current")
    private int current;

    public GetCrimeListApi setCurrent(int current) {
        this.current = current;
        return this;
    }


    @HttpRename("state")
    private int state;

    public GetCrimeListApi setState(int state) {
        this.state = state;
        return this;
    }

}
