// Stand-in for OkGo's Response (not served): the converted body with the HTTP status code and
// message (code -1 and the exception text when no answer came).
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final int code;
    private final String message;

    public Response(T body, int code, String message) {
        this.body = body;
        this.code = code;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
