/*
 * Stub Application that starts the Sophix hot-patch library in attachBaseContext, before the real
 * Application exists, and names App as that real Application through the SophixEntry annotation.
 * The builder chain sets the version, keys, debug mode and tags and registers a load-status
 * listener; initialize() ends the chain.
 */
package com.drarorel.android.cajviewer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.Arrays;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        initSophix();
    }

    private void initSophix() {
        // Fallback used when the version lookup throws, so a failed lookup still passes a value to
        // setAppVersion.
        String version = "0.0.0";
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }

        // Debug output is on only for debuggable builds, checked through FLAG_DEBUGGABLE in the
        // application info.
        SophixManager.getInstance().setContext(this)
                .setUsingEnhance(true)
                .setAppVersion(version)
                .setSecretMetaData("YOUR_APP_ID", "YOUR_APP_SECRET", "YOUR_RSA_SECRET") // 阿里云提供的三个SecretMetaData
                .setEnableDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .setEnableFullLog()
                .setTags(Arrays.asList("Gray"))
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    // Only codes 1 and 12 are logged; every other code is ignored.
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.i(TAG, "sophix load patch success!");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启
                            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                        }
                    }
                }).initialize();
    }

    /**
     * The nested class is empty; only its annotation is read, which tells Sophix that App is the
     * Application class to create.
     */
    @SophixEntry(App.class)
    static class RealApplicationStub {
    }
}
