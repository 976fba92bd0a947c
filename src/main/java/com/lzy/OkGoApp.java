/*
 * Passes the Android Application to the OkGo singleton's init method.
 */
package com.lzy;

import android.app.Application;

import com.lzy.okgo.OkGo;

public class OkGoApp {
    public static void init(Application app) {
        OkGo.getInstance().init(app);            //必须调用初始化
    }
}
