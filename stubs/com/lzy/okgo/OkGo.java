// Stand-in for the OkGo HTTP library (not served): requests hand on to the served okhttp and call
// back on the main thread. Also holds the one setting that points the app's server names at the
// stand-in server: System property "cajviewer.server" (a base URL such as http://127.0.0.1:8765).
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkGo {
    private static final OkGo instance = new OkGo();

    private final OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(OkGo::toServer).build();
    private Application context;

    public static OkGo getInstance() {
        return instance;
    }

    public void init(Application app) {
        context = app;
    }

    public Context getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }

    // With "cajviewer.server" set, every request goes to that scheme/host/port (path and query kept)
    // and names its original host in "X-Original-Host"; without it, URLs are used as they are.
    private static okhttp3.Response toServer(Interceptor.Chain chain) throws IOException {
        String server = System.getProperty("cajviewer.server");
        Request request = chain.request();
        if (server == null || server.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl base = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(request.newBuilder().url(url).header("X-Original-Host", request.url().host()).build());
    }
}
