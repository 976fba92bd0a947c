// Stand-in for the Umeng analytics SDK (not served): no analytics service; the set-up calls are
// logged and MobclickAgent counts events only after init.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure";
    public static final int DEVICE_TYPE_PHONE = 1;
    /** Set by init; MobclickAgent records nothing before it. */
    public static volatile boolean inited;

    public static void preInit(Context context, String appkey, String channel) {
        Log.i(TAG, "preInit " + appkey + " channel " + channel);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        Log.i(TAG, "policy granted: " + granted);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        inited = true;
        Log.i(TAG, "init " + appkey + " channel " + channel);
    }
}
