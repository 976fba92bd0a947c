/*
 * Writes a message to the Android log at info level under a fixed tag.
 */
package com.lzy;

import android.util.Log;

public class MyLogUtils {
    public static void log(String string) {
        Log.i("MyLogUtils", string);
    }
}
