// Stand-in for OkGo's DeleteRequest (not served): an HTTP DELETE.
package com.lzy.okgo.request;

public class DeleteRequest<T> extends BaseRequest<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super("DELETE", url);
    }
}
