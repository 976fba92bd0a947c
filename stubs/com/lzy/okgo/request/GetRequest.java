// Stand-in for OkGo's GetRequest (not served): an HTTP GET.
package com.lzy.okgo.request;

public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super("GET", url);
    }
}
