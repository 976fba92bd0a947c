package com.drarorel.android.cajviewer.cajlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App preferences (read mode, UI mode, login state, saved responses). init must run before
 * getInstance is used; App and CAJManager both call it at start.
 */
public class SPUtil {
    private static SPUtil instance;
    private final SharedPreferences settings;

    private SPUtil(Context context) {
        settings = context.getSharedPreferences("SPUtil", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SPUtil(context.getApplicationContext());
    }

    public static SPUtil getInstance() {
        return instance;
    }

    /**
     * A missing key gives "", which callers test with TextUtils.isEmpty.
     */
    public String getString(String key) {
        return settings.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return settings.getString(key, defValue);
    }

    // commit writes synchronously, so a value stored just before a relaunch is kept.
    public void putString(String key, String value) {
        settings.edit().putString(key, value).commit();
    }

    public int getInt(String key) {
        return settings.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        settings.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return settings.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        settings.edit().putBoolean(key, value).commit();
    }

    public long getLong(String key) {
        return settings.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        settings.edit().putLong(key, value).commit();
    }
}
