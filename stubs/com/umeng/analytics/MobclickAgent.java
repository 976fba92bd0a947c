// Stand-in for the Umeng analytics SDK (not served): no analytics service; events and profile
// changes are written to the log once UMConfigure.init has run.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        log("page collection " + mode);
    }

    public static void onProfileSignIn(String provider, String userId) {
        log("sign in " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        log("sign off");
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        log("event " + eventId + " " + values);
    }

    public static void onKillProcess(Context context) {
        log("kill process");
    }

    private static void log(String message) {
        if (UMConfigure.inited) Log.i(TAG, message);
    }
}
