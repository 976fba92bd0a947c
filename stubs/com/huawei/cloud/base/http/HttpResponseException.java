// Stand-in for the cloud-drive SDK (not served): an error reply of the drive service.
package com.huawei.cloud.base.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Carries the HTTP status and the JSON body of the reply:
 * {"error":{"code":status,"description":...,"errorDetail":[{"errorCode":...,"description":...}]}}.
 */
public class HttpResponseException extends IOException {

    private final String content;

    public HttpResponseException(int statusCode, String errorCode, String description) {
        super(statusCode + " " + description);
        JsonObject detail = new JsonObject();
        detail.addProperty("errorCode", errorCode);
        detail.addProperty("description", description);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", statusCode);
        error.addProperty("description", description);
        error.add("errorDetail", details);
        JsonObject body = new JsonObject();
        body.add("error", error);
        this.content = body.toString();
    }

    public String getContent() {
        return content;
    }
}
