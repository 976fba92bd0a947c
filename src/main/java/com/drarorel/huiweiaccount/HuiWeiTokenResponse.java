package com.drarorel.huiweiaccount;

/**
 * Gson model of the token endpoint's reply to a refresh_token grant (also the parse type of the
 * revoke reply). refresh_token is present only when the server issues a new one.
 */
public class HuiWeiTokenResponse {

    private String access_token;
    private String refresh_token;
    private String id_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getId_token() {
        return id_token;
    }
}
