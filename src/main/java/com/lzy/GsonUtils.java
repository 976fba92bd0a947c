/*
 * Static helpers that convert objects to and from JSON with a fresh Gson each call, printing
 * failures instead of throwing them.
 */
package com.lzy;

import com.google.gson.Gson;

public class GsonUtils {
    private static String TAG = "GsonUtils";

    public static <T> String tojson(T t) {
        String json = "";
        try {
            Gson gson = new Gson();
            json = gson.toJson(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static <T> T fromJson(String json, Class<T> cla) {
        // Stays null when parsing throws, so callers get null on bad input.
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, cla);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public interface CallBack<T> {
        void exception(Exception ex);

        void callBack(T t);
    }
}
