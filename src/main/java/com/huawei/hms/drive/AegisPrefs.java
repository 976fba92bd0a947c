/*
 * Keeps one lazily opened preferences file named "aegis" in device-protected storage and reads and
 * writes string values through it.
 */
package com.huawei.hms.drive;

import android.content.Context;
import android.content.SharedPreferences;

public class AegisPrefs
{
    private static SharedPreferences prefs;

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore the
     * context passed.
     */
    public static synchronized SharedPreferences getPrefs( final Context context ) {
         if (AegisPrefs.prefs == null) {
         AegisPrefs.prefs = context.createDeviceProtectedStorageContext().getSharedPreferences("aegis", 0);
         }
         return AegisPrefs.prefs;
    }

    public static String getString2(final String key, final String defValue, final Context context){
         return getPrefs(context).getString(key, defValue);
    }

    public static void putString2(final String key, final String value, final Context context) {
        // apply() commits to disk asynchronously and reports no failure.
        getPrefs(context).edit().putString(key, value).apply();
    }

}
