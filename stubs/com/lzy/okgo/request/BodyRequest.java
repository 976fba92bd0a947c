// Stand-in for OkGo's base of requests with a body (not served): JSON text or a file's bytes;
// empty when none is set.
package com.lzy.okgo.request;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest<T, R>> extends BaseRequest<T, R> {
    private RequestBody body = RequestBody.create(null, new byte[0]);

    BodyRequest(String method, String url) {
        super(method, url);
    }

    public R upJson(String json) {
        body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        return self();
    }

    public R upFile(File file) {
        body = RequestBody.create(MediaType.get("application/octet-stream"), file);
        return self();
    }

    @Override
    RequestBody body() {
        return body;
    }
}
