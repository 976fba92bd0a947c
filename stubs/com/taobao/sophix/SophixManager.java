// Stand-in for the Sophix hot-fix SDK (not served): there is no patch service, so no patch is
// ever found or loaded; the listener is told so.
package com.taobao.sophix;

import android.app.Application;
import android.util.Log;

import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.List;

public class SophixManager {
    private static final String TAG = "SophixManager";
    private static final SophixManager instance = new SophixManager();
    private String appVersion;
    private PatchLoadStatusListener listener;

    public static SophixManager getInstance() {
        return instance;
    }

    public SophixManager setContext(Application application) {
        return this;
    }

    public SophixManager setUsingEnhance(boolean usingEnhance) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public SophixManager setSecretMetaData(String appId, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setTags(List<String> tags) {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /** No patch was stored before, so there is nothing to load. */
    public void initialize() {
        Log.i(TAG, "initialized for version " + appVersion + ", no local patch");
    }

    /** There is no patch server: reports that no patch was found. */
    public void queryAndLoadNewPatch() {
        if (listener != null) listener.onLoad(0, 0, "no new patch", 0);
    }
}
