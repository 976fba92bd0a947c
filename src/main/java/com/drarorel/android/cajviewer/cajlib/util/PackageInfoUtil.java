package com.drarorel.android.cajviewer.cajlib.util;

import com.drarorel.android.cajviewer.cajlib.CAJManager;

public class PackageInfoUtil {
    /**
     * Needs CAJManager.init to have run, which stores the application.
     */
    public static String getPackageName() {
        return CAJManager.getmApplication().getPackageName();
    }
}
