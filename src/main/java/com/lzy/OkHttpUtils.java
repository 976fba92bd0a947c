/*
 * Static helpers that send HTTP requests through the OkGo singleton and report back through a
 * StringCallBack. Most of them build an OkGo request, tag it with its own URL, set the default
 * cache mode and execute it asynchronously. In the string helpers, a status of 200 passes the body
 * string to onLoadsucceeded, and any other status passes the response message to onLoadfaled. The
 * form post instead builds a raw OkHttp request on OkGo's client and parses the reply into a given
 * class with GsonUtils. Only the two getString helpers also forward onError.
 */
package com.lzy;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

public class OkHttpUtils {

    public static <T> void getT(String url, final StringCallBack<String> callBack, final Class<T> cla) {
        GetRequest request = OkGo.get(url);
        // The URL doubles as the request tag, so all requests to the same URL share one tag.
        request.tag(url);
        request.cacheMode(CacheMode.DEFAULT);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /* 只返回stringg */
    public static void getString(String url, final StringCallBack<String> stringCallBack) {
        GetRequest request = OkGo.get(url);
        request.tag(url);
        request.cacheMode(CacheMode.DEFAULT);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only an exact 200 counts as success; a 201 or 204 goes to onLoadfaled with its
                // status message even though the body may be valid.
                if (response.code() == 200) {
                    String json = response.body();
                    stringCallBack.onLoadsucceeded(json);
                } else {
                    stringCallBack.onLoadfaled(response.message());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Transport and conversion errors are forwarded as a failure message too, so the
                // caller hears back even when onSuccess never runs.
                stringCallBack.onLoadfaled(response.message());
            }
        });
    }

    /* 只返回string */
    public static void getString(String url, HttpHeaders httpHeaders, final StringCallBack<String> stringCallBack) {
        // Same flow as the other overload, except that the given headers are set on the request
        // before it runs.
        GetRequest request = OkGo.get(url);
        request.headers(httpHeaders);
        request.tag(url);
        request.cacheMode(CacheMode.DEFAULT);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    String json = response.body();
                    stringCallBack.onLoadsucceeded(json);
                } else {
                    stringCallBack.onLoadfaled(response.message());
                }
            }

            @Override
            public void onError(Response<String> response) {
                stringCallBack.onLoadfaled(response.message());
            }
        });
    }

    /* 只删除stringg */
    public static void deleteString(String url, HttpHeaders httpHeaders, final StringCallBack<String> stringCallBack) {
        // Issues a DELETE with the given headers. Unlike getString it overrides only onSuccess, so
        // the callback runs only when OkGo delivers a response there.
        DeleteRequest request = OkGo.delete(url);
        request.headers(httpHeaders);
        request.tag(url);
        request.cacheMode(CacheMode.DEFAULT);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    String json = response.body();
                    stringCallBack.onLoadsucceeded(json);
                } else {
                    stringCallBack.onLoadfaled(response.message());
                }
            }
        });
    }

    /* 只修改stringg */
    public static void PutString(String url,String filePath,HttpHeaders httpHeaders, final StringCallBack<String> stringCallBack) {
        // Same flow as postFile but with PUT as the method.
        PutRequest request = OkGo.put(url);
        request.headers(httpHeaders);
        request.tag(url);
        request.cacheMode(CacheMode.DEFAULT);
        // upFile sends the file's bytes as the whole request body, not as a multipart form field.
        request.upFile(new File(filePath));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    String json = response.body();
                    stringCallBack.onLoadsucceeded(json);
                } else {
                    stringCallBack.onLoadfaled(response.message());
                }
            }
        });
    }

    /* 只上传stringg */
    public static void postFile(String url, String filePath, HttpHeaders httpHeaders, final StringCallBack<String> stringCallBack) {
        // Posts the file at filePath as the request body, with the given headers, and reports the
        // reply with the same 200 check.
        PostRequest request = OkGo.post(url);
        request.headers(httpHeaders);
        request.tag(url);
        request.cacheMode(CacheMode.DEFAULT);
        request.upFile(new File(filePath));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    String json = response.body();
                    stringCallBack.onLoadsucceeded(json);
                } else {
                    stringCallBack.onLoadfaled(response.message());
                }
            }
        });
    }

    /* 下载文件到指定路径 */
    public static void downFile(String url, String filePath, HttpHeaders httpHeaders, final StringCallBack<String> stringCallBack) {
        GetRequest request = OkGo.get(url);
        request.headers(httpHeaders);
        request.tag(url);
        request.cacheMode(CacheMode.DEFAULT);
        // The path string is handed to FileCallback, which writes the downloaded body to a file
        // and delivers it as a File to onSuccess.
        request.execute(new FileCallback(filePath) {
            @Override
            public void onSuccess(Response<File> response) {

            }
        });
    }

    /* 提交表单，返回解析后的对象 */
    public static <T> void postBiaoDan(String url, Map<String, String> map, final StringCallBack stringCallBack, final Class<T> cla) {
        // Each map entry becomes one URL-encoded form field, in the map's iteration order; for
        // example {a=1, b=2} in that order gives the body a=1&b=2.
        FormBody.Builder builder = new FormBody.Builder();
        //添加键值对
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            // The raw iterator needs this cast; entries are String pairs because of the map's
            // declared type.
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            builder.add(key, value);
        }
        FormBody body = builder.build();
        // This request goes straight to OkGo's underlying OkHttpClient, so no tag, cache mode or
        // OkGo callback applies to it.
        Request request = new Request.Builder().url(url).post(body).build();
        //创建一个Call
        Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
        //执行请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败
                stringCallBack.onLoadfaled(e.getMessage());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // entity stays null if GsonUtils cannot parse the body, and onLoadsucceeded then
                // receives null.
                T entity = null;
                if (response.code() == 200) {
                    // string() reads the whole body and closes it, so the body can be read only
                    // this once.
                    String json = response.body().string();
                    MyLogUtils.log("url:" + url + "\n" + json);
                    entity = GsonUtils.fromJson(json, cla);
                    stringCallBack.onLoadsucceeded(entity);
                } else {
                    // The body of a non-200 reply is never read, so closing it here frees the
                    // connection; message() still works afterwards because it comes from the
                    // status line.
                    response.close();
                    stringCallBack.onLoadfaled(response.message());
                }
            }
        });
    }

    /*post 只传json*/
    public static void postT(String url, String json, final StringCallBack stringCallBack) {
        // upJson sends json as the body with a JSON content type; unlike the other helpers, no
        // cache mode is set here.
        PostRequest request = OkGo.post(url);
        request.tag(url);
        request.upJson(json);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    String json = response.body();
                    stringCallBack.onLoadsucceeded(json);
                } else {
                    stringCallBack.onLoadfaled(response.message());
                }
            }
        });
    }
}
