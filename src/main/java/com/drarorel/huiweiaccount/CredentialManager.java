/*
 * Holds the app-wide drive credential in a lazily created singleton: init builds it from a union
 * id, an access token and a callback the drive library calls for a fresh token, and getCredential
 * hands it to later drive calls.
 */
package com.drarorel.huiweiaccount;

import android.content.Context;

import com.huawei.cloud.base.auth.DriveCredential;
import com.huawei.cloud.base.util.StringUtils;

import java.io.File;

public class CredentialManager {


    private DriveCredential mCredential;

    private CredentialManager() {

    }

    public static CredentialManager getInstance() {
        return InnerHolder.sInstance;
    }

    private static class InnerHolder {
        /**
         * The holder class loads on the first getInstance call, so the single instance is created
         * then, without explicit locking.
         */
        private static CredentialManager sInstance = new CredentialManager();
    }

    /**
     * Driver服务 1.生成Credential
     */
    public int init(String unionID, String AccessToken, final DriveCredential.AccessMethod refreshAT) {
        // An empty id or token returns a non-zero code and keeps any earlier credential; 0 means a
        // new one was built.
        if (StringUtils.isNullOrEmpty(unionID) || StringUtils.isNullOrEmpty(AccessToken)) {
            return 900150001;
        }
        mCredential = new DriveCredential.Builder(unionID, refreshAT).build().setAccessToken(AccessToken);

        return 0;
    }

    /**
     * Null until init has succeeded once.
     */
    public DriveCredential getCredential() {
        return mCredential;
    }

    public void exit(Context context) {
        deleteFile(context.getCacheDir());
        deleteFile(context.getFilesDir());
    }


    /**
     * 递归遍历目录（不删除任何文件）
     */
    private static void deleteFile(File file) {
        if (null == file || !file.exists()) return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (null == files) return;
            for (File f : files) {
                deleteFile(f);
            }
        }
    }


}
