package com.drarorel.huiweiaccount;

/**
 * Gson model of the token JSON the sign-in page hands to the app (also kept as text in SP
 * "HuaWeiWebResponse"). Field names must match the JSON keys exactly.
 */
public class HuaWeiWebResponse {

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

    /**
     * Takes the tokens of a refresh reply. A reply without a refresh token keeps the current one,
     * and a null reply changes nothing.
     */
    public void setHuiWeiTokenResponse(HuiWeiTokenResponse huiWeiTokenResponse) {
        if (huiWeiTokenResponse == null) {
            return;
        }
        access_token = huiWeiTokenResponse.getAccess_token();
        id_token = huiWeiTokenResponse.getId_token();
        if (huiWeiTokenResponse.getRefresh_token() != null) {
            refresh_token = huiWeiTokenResponse.getRefresh_token();
        }
    }
}
