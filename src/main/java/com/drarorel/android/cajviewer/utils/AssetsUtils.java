package com.drarorel.android.cajviewer.utils;

import android.content.Context;

import com.lzy.MyLogUtils;
import com.lzy.okgo.OkGo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

public class AssetsUtils {

    /**
     * The whole asset as UTF-8 text, or "" when it cannot be read.
     */
    public static String ReadFileFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CajFileUtils.copyFileUsingFileStreams(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            MyLogUtils.log("ReadFileFromAssets " + fileName + ": " + e);
            return "";
        }
    }

    /**
     * Fetches the JSON at url synchronously (call it off the main thread), through the app's HTTP
     * client. Returns null when the request fails or the server answers with an error.
     */
    public static String loadJson(String url) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            MyLogUtils.log("loadJson " + url + ": " + e);
            return null;
        }
    }
}
