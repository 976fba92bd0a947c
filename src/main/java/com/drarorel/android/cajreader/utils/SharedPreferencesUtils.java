/*
 * Stores and reads simple values in the app-private preferences file "PageRender" (mode 0) through
 * one static SharedPreferences handle. init must run first with any Context; until then settings
 * is null and every put or get throws a NullPointerException.
 */
package com.drarorel.android.cajreader.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
   private static SharedPreferences settings;


    public static void init(Context context){
        settings = context.getSharedPreferences("PageRender", 0);
    }

    public static void put(String key,String value) {
        // commit writes synchronously before returning, so each put blocks the caller on disk I/O;
        // its success result is ignored.
        settings.edit().putString(key,value).commit();
    }

    public static void put(String key,int value) {
        settings.edit().putInt(key,value).commit();
    }

    public static void put(String key,boolean value) {
        settings.edit().putBoolean(key,value).commit();
    }

    public static void put(String key,float value) {
        settings.edit().putFloat(key,value).commit();
    }

    /**
     * A missing key gives a fixed default: 0 here, 0f for the one-argument getFloat, "" for getStr
     * and false for the one-argument getBoolean.
     */
    public static int getInt(String key) {
       return settings.getInt(key,0);
    }

    public static float getFloat(String key) {
        return settings.getFloat(key,0);
    }
    
    public static float getFloat(String key,float defValue) {
        return settings.getFloat(key,defValue);
    }

    public static String getStr(String key) {
        return settings.getString(key,"");
    }

    public static boolean getBoolean(String key){
        return settings.getBoolean(key,false);
    }

    public static boolean getBoolean(String key, Boolean defValue){
        return settings.getBoolean(key,defValue);
    }
}
