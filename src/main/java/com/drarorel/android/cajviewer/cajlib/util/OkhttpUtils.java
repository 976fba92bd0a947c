/*
 * Wraps OkGo GET and POST calls for the app's backend, adds the CloudAuth, usertoken and guid
 * headers and any caller headers, then reads the response body as a JSON object and reports the
 * outcome to an OnStringLoadListener. The endpoint methods lower down (server time, translation,
 * feedback, config) build a URL, call one of the generic request methods and pass the result on to
 * a typed OnLoadListener. Every request is tagged with its own URL. The only shared state this
 * code writes is the clock offset that getSystemTime stores in AuthUtils.
 */
package com.drarorel.android.cajviewer.cajlib.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.translate.TranslateResponse;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.lzy.MyLogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpUtils {
    /**
     * Created once when the class loads and returned by getInstance; the class has no instance
     * fields, so every caller shares the same stateless helper.
     */
    private static OkhttpUtils okhttpUtils = new OkhttpUtils();

    public static OkhttpUtils getInstance() {
        return okhttpUtils;
    }

    /**
     * Passes null headers, so only the three default headers are sent.
     */
    public void getGETRequest(String url, OnStringLoadListener stringCallback) {
        getGETRequest(url, null, stringCallback);
    }

    /**
     * For GET the body only has to parse as a JSON object, with no check on code or result; for
     * example a body of "[]" throws JSONException and is reported as OnLoadFailed("").
     */
    public void getGETRequest(String url, Map<String, String> headers, final OnStringLoadListener stringCallback) {
        // The header values are read at call time, and while no user is logged in usertoken and
        // guid are sent as empty strings instead of being left out.
        GetRequest getRequest = OkGo.<String>get(url)
                .tag(url)
                .headers("CloudAuth", AuthUtils.GetCloudAccessToken(CAJManager.getmApplication()))
                .headers("usertoken", CnkiUserUtils.isCnkiLogined() ? CnkiUserUtils.getCnkiUserInfo().usertoken : "")
                .headers("guid", CnkiUserUtils.isCnkiLogined() ? CnkiUserUtils.getCnkiUserInfo().guid : "");
        // Caller headers are applied after the three defaults, so they are set last.
        if (headers != null)
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                getRequest.headers(entry.getKey(), entry.getValue());
            }
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body().toString();
                MyLog.Log(result);
                // An empty or null body counts as a failure with an empty message, the same as a
                // parse error.
                if (TextUtils.isEmpty(result))
                    stringCallback.OnLoadFailed("");
                else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        stringCallback.OnLoadSucceeded(result, jsonObject);
                    } catch (JSONException e) {
                        stringCallback.OnLoadFailed("");
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Transport and HTTP errors also report an empty message, so listeners cannot tell
                // them apart from an unparseable body.
                super.onError(response);
                stringCallback.OnLoadFailed("");
            }
        });
    }

    /**
     * Downloads through OkGo's FileCallback into CAJManager's root directory and sends only the
     * CloudAuth header, not usertoken or guid.
     */
    public void getFileRequest(String url, Map<String, String> headers, final OnStringLoadListener stringCallback) {
        GetRequest getRequest = OkGo.<File>get(url)
                .tag(url)
                .headers("CloudAuth", AuthUtils.GetCloudAccessToken(CAJManager.getmApplication()));
        if (headers != null)
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                getRequest.headers(entry.getKey(), entry.getValue());
            }
        getRequest.execute(new FileCallback(CAJManager.getInstance().getMyRootDir(), "") {

            @Override
            public void onSuccess(Response<File> response) {
            }
        });
    }

    public void getPostRequest(String url, String json, OnStringLoadListener stringCallback) {
        getPostRequest(url, json, null, stringCallback);
    }

    /**
     * Sends the string as a JSON body through upJson; unlike GET, success also needs the response
     * to signal success in its own fields.
     */
    public void getPostRequest(String url, String json, Map<String, String> headers, final OnStringLoadListener stringCallback) {
        PostRequest postRequest = OkGo.<String>post(url)
                .tag(url)
                .upJson(json)
                .headers("CloudAuth", AuthUtils.GetCloudAccessToken(CAJManager.getmApplication()))
                .headers("usertoken", CnkiUserUtils.isCnkiLogined() ? CnkiUserUtils.getCnkiUserInfo().usertoken : "")
                .headers("guid", CnkiUserUtils.isCnkiLogined() ? CnkiUserUtils.getCnkiUserInfo().guid : "");
        if (headers != null)
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                postRequest.headers(entry.getKey(), entry.getValue());
            }
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body().toString();
                MyLog.Log(result);
                if (TextUtils.isEmpty(result))
                    stringCallback.OnLoadFailed("");
                else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt yields 0 and optBoolean yields false when the key is missing; for
                        // example {"result":true} succeeds, while {"code":500,"message":"busy"}
                        // fails with "busy".
                        if (jsonObject.optInt("code") == 200 || jsonObject.optBoolean("result")) {
                            stringCallback.OnLoadSucceeded(result, jsonObject);
                        } else {
                            // With no message field the failure message falls back to an empty
                            // string.
                            if (TextUtils.isEmpty(jsonObject.optString("message")))
                                stringCallback.OnLoadFailed("");
                            else
                                stringCallback.OnLoadFailed(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        stringCallback.OnLoadFailed("");
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                stringCallback.OnLoadFailed("");
            }
        });
    }

    /**
     * Same flow as the JSON POST, but the file is the request body through upFile.
     */
    public void getPostRequest(String url, File json, Map<String, String> headers, final OnStringLoadListener stringCallback) {
        PostRequest postRequest = OkGo.<String>post(url)
                .tag(url)
                .upFile(json)
                .headers("CloudAuth", AuthUtils.GetCloudAccessToken(CAJManager.getmApplication()))
                .headers("usertoken", CnkiUserUtils.isCnkiLogined() ? CnkiUserUtils.getCnkiUserInfo().usertoken : "")
                .headers("guid", CnkiUserUtils.isCnkiLogined() ? CnkiUserUtils.getCnkiUserInfo().guid : "");
        if (headers != null)
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                postRequest.headers(entry.getKey(), entry.getValue());
            }
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body().toString();
                MyLog.Log(result);
                if (TextUtils.isEmpty(result))
                    stringCallback.OnLoadFailed("");
                else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Here getBoolean throws when "result" is missing or not a boolean, and
                        // the catch turns that into OnLoadFailed(""); so
                        // {"code":500,"message":"busy"} reports "" rather than "busy".
                        if (jsonObject.optInt("code") == 200 || jsonObject.getBoolean("result")) {
                            stringCallback.OnLoadSucceeded(result, jsonObject);
                        } else {
                            if (TextUtils.isEmpty(jsonObject.optString("message")))
                                stringCallback.OnLoadFailed("");
                            else
                                stringCallback.OnLoadFailed(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        stringCallback.OnLoadFailed("");
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                stringCallback.OnLoadFailed("");
            }
        });
    }

    /**
     * Uploads the file like the method above but, as with GET, accepts any body that parses as a
     * JSON object without looking at code or result.
     */
    public void getPostRequest1(String url, File json, Map<String, String> headers, final OnStringLoadListener stringCallback) {
        PostRequest postRequest = OkGo.<String>post(url)
                .tag(url)
                .upFile(json)
                .headers("CloudAuth", AuthUtils.GetCloudAccessToken(CAJManager.getmApplication()))
                .headers("usertoken", CnkiUserUtils.isCnkiLogined() ? CnkiUserUtils.getCnkiUserInfo().usertoken : "")
                .headers("guid", CnkiUserUtils.isCnkiLogined() ? CnkiUserUtils.getCnkiUserInfo().guid : "");
        if (headers != null)
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                postRequest.headers(entry.getKey(), entry.getValue());
            }
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body().toString();
                MyLog.Log(result);
                if (TextUtils.isEmpty(result))
                    stringCallback.OnLoadFailed("");
                else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        stringCallback.OnLoadSucceeded(result, jsonObject);
                    } catch (JSONException e) {
                        stringCallback.OnLoadFailed("");
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                stringCallback.OnLoadFailed("");
            }
        });
    }

    /**
     * Shortcut for a file POST with only the default headers.
     */
    public void getPostRequest(String url, File json, final OnStringLoadListener stringCallback) {
        getPostRequest(url, json, null, stringCallback);
    }

    //获取服务端当前时间戳
    public void getSystemTime() {
        // The query carries manufacturer_model, the unique device id, the app version name and the
        // SDK version name, formatted in that order.
        String url = String.format("https://service.example/cajms/conf/systime?platform=%s&clientid=%s&version=%s&ostype=%s",
                DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel(),
                DeviceUtils.getUniqueDeviceId(),
                VersionUtils.getVerName(CAJManager.getmApplication()),
                DeviceUtils.getSDKVersionName());
        getGETRequest(url, new OnStringLoadListener() {
            @Override
            public void OnLoadSucceeded(String result, JSONObject jsonObject) {
                // optLong yields 0 when "data" is missing, and the stored offset is local time
                // minus server time; for example local 1000500 and server 1000000 give 500.
                long systemtime = jsonObject.optLong("data");
                MyLogUtils.log("获取道的时间" + systemtime);
                MyLogUtils.log("System.currentTimeMillis()" + System.currentTimeMillis());
                AuthUtils.setSystemtime(System.currentTimeMillis() - systemtime);
            }

            @Override
            public void OnLoadFailed(String error) {

            }
        });
    }

    /**
     * Posts the sentence JSON and passes on only data.translation; a missing translation string
     * arrives as "".
     */
    public void toTrnslate(String json, final OnLoadListener<String> onLoadListener) {
        String url = "https://service.example/cajms/translate/sentence";
        getPostRequest(url, json, new OnStringLoadListener() {
            @Override
            public void OnLoadSucceeded(String result, JSONObject jsonObject) {
                onLoadListener.OnLoadSucceeded(jsonObject.optJSONObject("data").optString("translation"));
            }

            @Override
            public void OnLoadFailed(String error) {
                onLoadListener.OnLoadFailed(error);
            }
        });
    }

    /**
     * Sends the raw file bytes, with the file name, md5 and content type in headers, and uses
     * getPostRequest1 so any JSON object reply counts as success.
     */
    public void toUploafTrnslateFile(File mfile, String md5, final OnLoadListener<String> onLoadListener) {
        String url = "https://service.example/cajms/translate/upload";
        Map<String, String> header = new HashMap<>();
        try {
            // The name is URL-encoded as UTF-8 so non-ASCII characters can travel in a header;
            // Java always supports UTF-8, so the catch is not reached in practice.
            header.put("filename", URLEncoder.encode(mfile.getName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        header.put("md5", md5);
        header.put("Content-Type", "application/octet-stream");
        getPostRequest1(url, mfile, header, new OnStringLoadListener() {
            @Override
            public void OnLoadSucceeded(String result, JSONObject jsonObject) {
                // Hands back the raw response text, not the parsed object.
                onLoadListener.OnLoadSucceeded(result);
            }

            @Override
            public void OnLoadFailed(String error) {
                onLoadListener.OnLoadFailed(error);
            }
        });
    }

    public void setUrlToGetRecource(String md5, String filetype, final OnLoadListener<TranslateResponse> onLoadListener) {
        String url = "https://service.example/cajms/translate/state";
        // The src value is md5 and file type joined by a dot; for example "abc" and "pdf" give
        // ?src=abc.pdf.
        url += String.format("?src=%s.%s", md5, filetype);
        getGETRequest(url, new OnStringLoadListener() {
            @Override
            public void OnLoadSucceeded(String result, JSONObject jsonObject) {
                // The raw text is parsed a second time, with GsonUtils, into the typed response.
                TranslateResponse translateResponse = GsonUtils.fromJson(result, TranslateResponse.class);
                onLoadListener.OnLoadSucceeded(translateResponse);
            }

            @Override
            public void OnLoadFailed(String error) {
                onLoadListener.OnLoadFailed(error);
            }
        });
    }

    /**
     * Uses the JSON POST with an extra module header, so the reply must carry code 200 or result
     * true to succeed.
     */
    public void toAddFeedback(String json, final OnLoadListener<String> onLoadListener) {
        String url = "https://service.example/cajms/feedback/add";
        Map<String, String> header = new HashMap<>();
        header.put("module", "feedback");
        getPostRequest(url, json, header, new OnStringLoadListener() {
            @Override
            public void OnLoadSucceeded(String result, JSONObject jsonObject) {
                onLoadListener.OnLoadSucceeded(result);
            }

            @Override
            public void OnLoadFailed(String error) {
                onLoadListener.OnLoadFailed(error);
            }
        });
    }

    /**
     * A plain GET whose raw JSON text is returned as it arrives.
     */
    public void toGetConfig(final OnLoadListener<String> onLoadListener) {
        String url = "https://service.example/cajms/conf/get";
        getGETRequest(url, new OnStringLoadListener() {
            @Override
            public void OnLoadSucceeded(String result, JSONObject jsonObject) {
                onLoadListener.OnLoadSucceeded(result);
            }

            @Override
            public void OnLoadFailed(String error) {
                onLoadListener.OnLoadFailed(error);
            }
        });
    }

    /**
     * Goes through the File POST, so the getBoolean rule on "result" applies to this reply.
     */
    public void toAddFeedbackImage(File file, Map<String, String> headers, final OnLoadListener<String> onLoadListener) {
        String url = "https://service.example/cajms/upload/image";
        getPostRequest(url, file, headers, new OnStringLoadListener() {
            @Override
            public void OnLoadSucceeded(String result, JSONObject jsonObject) {
                onLoadListener.OnLoadSucceeded(result);
            }

            @Override
            public void OnLoadFailed(String error) {
                onLoadListener.OnLoadFailed(error);
            }
        });
    }
}
