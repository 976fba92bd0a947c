/*
 * Static logging helpers that forward to android.util.Log under a composed tag. Each level method
 * drops the message when the tag is null and otherwise rewrites the tag through setTag first.
 */
package com.drarorel.huiweiaccount;

import android.util.Log;

public class Logger {

    private static final String TAG_PREFIX = "CloudTest";

    /**
     * For example, the tag "tag" becomes [dev]CloudTest.tag.
     */
    private static String setTag(String tag) {
        String logPrefix = "dev";
        return String.format("[%s]%s.%s", logPrefix, TAG_PREFIX, tag);
    }

    public static void i(String tag, String message) {
        if (tag == null) {
            return;
        }
        tag = setTag(tag);
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        if (tag == null) {
            return;
        }
        tag = setTag(tag);
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        if (tag == null) {
            return;
        }
        tag = setTag(tag);
        Log.w(tag, message);
    }

    public static void v(String tag, String message) {
        if (tag == null) {
            return;
        }
        tag = setTag(tag);
        Log.v(tag, message);
    }

    public static void e(String tag, String message) {
        if (tag == null) {
            return;
        }
        tag = setTag(tag);
        Log.e(tag, message);
    }

}
