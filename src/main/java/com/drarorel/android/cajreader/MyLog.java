/*
 * Writes info-level messages to the Android log, under the tag CajViewer unless a tag is passed.
 */
package com.drarorel.android.cajreader;

import android.util.Log;

public class MyLog {
    private static final String TAG = "CajViewer";

    public static void Log(String msg) {
        Log.i(TAG, msg);
    }

    public static void Log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
