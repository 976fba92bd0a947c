/*
 * Builds access tokens for the cloud service through ReaderExLib.CreateRequest and caches one
 * token in static state. The cache, its creation time and the time offset are static fields shared
 * by every caller in the process. setSystemtime should run before tokens are built, because each
 * request passes the current time minus that stored value. The file also reads the channel name
 * from the application's manifest meta-data.
 */
package com.drarorel.android.cajviewer.cajlib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.drarorel.android.cajreader.ReaderExLib;
import com.drarorel.android.cajviewer.activity.MainActivity;
import com.lzy.MyLogUtils;

public class AuthUtils {

    /**
     * Cached token, refreshed by the one-argument GetCloudAccessToken only.
     */
    private static String cloudAccessToken;
    /**
     * Value subtracted from the current time when a request is built; stays 0 until setSystemtime
     * is called.
     */
    private static long systemtime;
    private static long lastCreateRequestTime;
    private static final String appid = "YOUR_APP_ID";
    private static final String appkey = "YOUR_APP_KEY";
    private static final String appidexceptvivo = "YOUR_APP_ID_EXCEPT_VIVO";
    private static final String appkeyexceptvivo = "YOUR_APP_KEY_EXCEPT_VIVO";
    public static void setSystemtime(long time) {
        systemtime = time;
    }

    private static String getAppid() {
        // The id and key pair is chosen by MainActivity.isVivoPad, so both getters must agree to
        // produce a matching pair.
        return MainActivity.isVivoPad ? appid : appidexceptvivo;
    }

    private static String getAppKey() {
        return MainActivity.isVivoPad ? appkey : appkeyexceptvivo;
    }

    /**
     * 获取云端访问令牌，令牌为空或超过5分钟时重新生成。
     */
    public static String GetCloudAccessToken(Context mContext) {
        // 1000 * 60 * 5 is 300000 ms. A token made at t=0 is reused until t=300000 and rebuilt on
        // the first call after that.
        if (TextUtils.isEmpty(cloudAccessToken) || (System.currentTimeMillis() - lastCreateRequestTime) > 1000 * 60 * 5) {
            cloudAccessToken = ReaderExLib.CreateRequest(mContext, getAppid()+"|"+getAppKey(), ( System.currentTimeMillis() - systemtime));
            MyLogUtils.log("cloudAccessToken:" + ( System.currentTimeMillis() - systemtime));
            lastCreateRequestTime = System.currentTimeMillis();
        }
        return cloudAccessToken;
    }

    public static String GetCloudAccessToken(Context context, String appCode){
        // Builds a fresh token on every call and leaves the cache alone. It pairs the fixed appid
        // with the given appCode, whatever isVivoPad says.
        return ReaderExLib.CreateRequest(context,  appid+"|"+appCode, ( System.currentTimeMillis() - systemtime));
    }

    public static String StringgetChannelName(Context ctx) {
        if (ctx == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                // String.valueOf turns a missing UMENG_CHANNEL entry into the text "null", not a
                // null reference.
                channelName = String.valueOf(packageManager.getApplicationInfo(ctx.getOpPackageName(), PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channelName;
    }


}
