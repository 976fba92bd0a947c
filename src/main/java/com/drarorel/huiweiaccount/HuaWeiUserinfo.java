package com.drarorel.huiweiaccount;

/**
 * Gson model of the tokeninfo reply for an id_token. sub is the user's union id, used as the
 * drive user and as the app's user id.
 */
public class HuaWeiUserinfo {

    private String sub;

    public String getSub() {
        return sub;
    }
}
