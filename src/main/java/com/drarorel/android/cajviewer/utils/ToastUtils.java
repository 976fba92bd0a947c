/*
 * Shows short toasts from any thread by posting them to a Handler on the main looper. application
 * must be set before a posted Runnable runs. The int overload treats its argument as a string
 * resource id and resolves it through application.
 */
package com.drarorel.android.cajviewer.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    public static Application application;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void toast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    public static void toast(final int msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, application.getResources().getString(msg), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
