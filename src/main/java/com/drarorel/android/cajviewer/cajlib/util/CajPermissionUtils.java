/*
 * Answers permission questions for storage, camera and network access by checking the current
 * grants. It never asks the user for anything. The storage check picks a different test depending
 * on the Android version the code runs on.
 */
package com.drarorel.android.cajviewer.cajlib.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

public class CajPermissionUtils {
    /**
     * 读写权限
     */
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * 用于应用访问设备上的存储。
     */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    public static boolean isHaveSDPermission(Context mContext) {
        // On Android 11 (API 30) and above, storage access is judged by all-files access. Below
        // that, it is judged by the WRITE_EXTERNAL_STORAGE grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            return ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Returns true only when CAMERA is granted. The loop runs once per entry of getNeedPermissions
     * and stops at the first denied check.
     */
    public static boolean isPhotoPermission(Context mContext) {
        String[] permrequest = getNeedPermissions();
        boolean ispermission = true;
        for (int i = 0; i < permrequest.length; i++) {
            int v = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            if (v != PackageManager.PERMISSION_GRANTED){
                ispermission = false;
                break;
            }
        }
        return ispermission;
    }

    /**
     * Creates a new array on each call, so callers may change it without side effects.
     */
    protected static String[] getNeedPermissions() {
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
    }

    public static boolean isNetPermission(Context context){
        // Reports only whether ACCESS_NETWORK_STATE is granted. It says nothing about whether a
        // network is connected.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;

    }
}
