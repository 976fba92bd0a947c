/*
 * Keeps the signed-in account in static fields shared across the app: the web token response, the
 * id-token user info, the drive account data and a drive-ready flag. Login is judged only by
 * whether a web response is held, and drive readiness also needs the flag, which the view model
 * sets once a drive credential is built. doLoginOut resets every piece at once, so later reads see
 * null or false.
 */
package com.drarorel.huiweiaccount;

import android.text.TextUtils;

public class AuthAccountUtils {

    /**
     * Fallback user id, returned when no user info with a non-empty subject is stored.
     */
    public static final String DEFAULT="DEFAULT";

    public static final String client_id="client_id";
    public static final String code="code";
    public static final String redirect_uri="redirect_uri";
    public static final String open_id="open_id";
    public static final String authorization_code="authorization_code";


    public static final String refresh_token="refresh_token";
    public static final String grant_type="grant_type";
    public static final String client_secret="client_secret";


    public static final String access_token="access_token";
    public static final String getNickName="getNickName";


    public static final String HUIWEI_Client_ID="YOUR_CLIENT_ID";
    public static final String HUIWEI_CLIENT_SECRET="YOUR_CLIENT_SECRET";



    public static final String HUIWEI_APP_ID="YOUR_APP_ID";


    /**
     * Written by the login flow and by a token refresh, which stores the same object with new
     * tokens; null means signed out.
     */
    private static HuaWeiWebResponse huaWeiWebResponse;



    private static HuaWeiCloudUserInfoResponse huaWeiCloudUserInfoResponse;

    public static boolean isLogined(){
        return huaWeiWebResponse!=null;
    }


    private static boolean isDriveReady;

    /**
     * Instance method, unlike its static neighbours; true only while a web response is held and
     * the flag is set.
     */
    public boolean isDriveReady(){
        return isLogined()&&isDriveReady;

    }


    public static String get_DEFAULT_UserID(){
        return DEFAULT;
    }

    public static String getUserID(){

        // No user info or an empty subject yields DEFAULT; otherwise the subject itself is the id.
        if (huaWeiUserinfo==null||TextUtils.isEmpty(huaWeiUserinfo.getSub())) return DEFAULT;
        else  return huaWeiUserinfo.getSub();


    }




    private static HuaWeiUserinfo huaWeiUserinfo;

    public static HuaWeiUserinfo getHuaWeiUserinfo() {
        return huaWeiUserinfo;
    }

    public static void setHuaWeiUserinfo(HuaWeiUserinfo huaWeiUserinfo) {
        AuthAccountUtils.huaWeiUserinfo = huaWeiUserinfo;
    }


    public static HuaWeiWebResponse getHuaWeiWebResponse() {
        return huaWeiWebResponse;
    }

    public static void setHuaWeiWebResponse(HuaWeiWebResponse huaWeiWebResponse) {
        AuthAccountUtils.huaWeiWebResponse = huaWeiWebResponse;
    }

    public static HuaWeiCloudUserInfoResponse getHuaWeiCloudUserInfoResponse() {
        return huaWeiCloudUserInfoResponse;
    }

    public static void setHuaWeiCloudUserInfoResponse(HuaWeiCloudUserInfoResponse huaWeiCloudUserInfoResponse) {
        AuthAccountUtils.huaWeiCloudUserInfoResponse = huaWeiCloudUserInfoResponse;
    }

    /**
     * Reads and writes the same field as getHuaWeiWebResponse and setHuaWeiWebResponse, so the two
     * pairs are interchangeable.
     */
    public static HuaWeiWebResponse getWebResponse() {
        return huaWeiWebResponse;
    }

    public static void setWebResponse(HuaWeiWebResponse huaWeiWebResponse1) {
        huaWeiWebResponse = huaWeiWebResponse1;
    }


    public static boolean isIsDriveReady() {
        return isDriveReady;
    }

    public static void setIsDriveReady(boolean isDriveReady) {
        AuthAccountUtils.isDriveReady = isDriveReady;
    }

    /**
     * After this, isLogined, isDriveReady and isIsDriveReady all return false.
     */
    public static void doLoginOut() {
        huaWeiCloudUserInfoResponse=null;
        huaWeiWebResponse=null;
        huaWeiUserinfo=null;
        isDriveReady=false;
    }
}
