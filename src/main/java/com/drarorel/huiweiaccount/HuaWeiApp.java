/*
 * Holds the Application for static access; setmApplication must run before
 * HuaweiFileUtils.CACHE_FILE is read, since it sets that path.
 */
package com.drarorel.huiweiaccount;

import android.app.Application;

public class HuaWeiApp {
    public static  final String  notefilename=".xml";
    private static Application mApplication;


    public static Application getmApplication() {
        return mApplication;
    }

    public static void setmApplication(Application application) {
        mApplication = application;
        HuaweiFileUtils.CACHE_FILE= application.getExternalFilesDir("")+"";
    }


}
