// Stand-in for OkGo's request base (not served): collects URL, headers and tag, builds the okhttp
// request and runs it on okhttp's threads, calling the callback back on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {
    private final String method;
    private final String url;
    private final HttpHeaders headers = new HttpHeaders();
    private Object tag;

    BaseRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    // A null value is not sent (e.g. the app's "guid" of a user who has none).
    public R headers(String key, String value) {
        if (value != null) headers.put(key, value);
        return self();
    }

    public R headers(HttpHeaders headers) {
        this.headers.putAll(headers);
        return self();
    }

    // CacheMode.DEFAULT is the only mode: nothing to set.
    public R cacheMode(CacheMode cacheMode) {
        return self();
    }

    public String getUrl() {
        return url;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    RequestBody body() {
        return null;
    }

    public void execute(AbsCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url).method(method, body()).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<>(null, -1, e.toString())));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    T body = callback.convertResponse(r);
                    main.post(() -> callback.onSuccess(new Response<>(body, r.code(), r.message())));
                } catch (IOException e) {
                    main.post(() -> callback.onError(new Response<>(null, response.code(), e.toString())));
                }
            }
        });
    }
}
