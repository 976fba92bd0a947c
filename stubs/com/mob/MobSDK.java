// Stand-in for the MobSDK core of the share/sign-in SDK (not served): records the privacy
// consent; the sign-in stand-in itself is in cn.sharesdk.framework.
package com.mob;

import android.util.Log;

public class MobSDK {
    /** The callers pass null for the callback. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        Log.i("MobSDK", "policy granted: " + granted);
    }
}
