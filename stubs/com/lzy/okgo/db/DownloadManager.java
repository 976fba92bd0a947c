// Stand-in for OkGo's download records (not served): the Progress of each saved download, kept by
// tag in SharedPreferences so that a later run can restore the task.
package com.lzy.okgo.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return OkGo.getInstance().getContext().getSharedPreferences("okgo_download", Context.MODE_PRIVATE);
    }

    public Progress get(String tag) {
        String saved = prefs().getString(tag, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            Progress progress = new Progress();
            progress.tag = tag;
            progress.folder = json.has("folder") ? json.getString("folder") : null;
            progress.filePath = json.has("filePath") ? json.getString("filePath") : null;
            progress.currentSize = json.getLong("currentSize");
            progress.totalSize = json.getLong("totalSize");
            progress.status = json.getInt("status");
            progress.request = OkGo.get(json.getString("url"));
            JSONObject headers = json.getJSONObject("headers");
            for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                String key = keys.next();
                progress.request.headers(key, headers.getString(key));
            }
            return progress;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void replace(Progress progress) {
        Map<String, Object> map = new HashMap<>();
        if (progress.folder != null) map.put("folder", progress.folder);
        if (progress.filePath != null) map.put("filePath", progress.filePath);
        map.put("currentSize", progress.currentSize);
        map.put("totalSize", progress.totalSize);
        map.put("status", progress.status);
        map.put("url", progress.request.getUrl());
        map.put("headers", new JSONObject(progress.request.getHeaders()));
        prefs().edit().putString(progress.tag, new JSONObject(map).toString()).apply();
    }
}
