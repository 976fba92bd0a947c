/*
 * Thin wrapper around Gson for converting objects to and from JSON. Failures are printed instead
 * of thrown: tojson returns an empty string and fromJson returns null. Each call makes a new Gson
 * instance.
 */
package com.drarorel.android.cajviewer.cajlib.util;

import com.google.gson.Gson;

public class GsonUtils
{
    private static String TAG = GsonUtils.class.getSimpleName();
    
    public static <T> String tojson(T value)
    {
        // Stays empty if serialization throws, so callers cannot tell a failure from empty output.
        String json = "";
        try
        {
            Gson gson = new Gson();
            json = gson.toJson(value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return json;
    }

    public static <T> T fromJson(String json, Class<T> classOfT){
        // Returns null on malformed JSON or a type mismatch. Gson also yields null for null or
        // empty input.
        T t = null;
        try
        {
            Gson gson = new Gson();
            t = gson.fromJson(json, classOfT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Two-path callback: callBack receives the parsed result, and exception receives the error.
     */
    public interface CallBack<T> {
        void callBack(T json);
        void exception(Exception e);
    }
}
