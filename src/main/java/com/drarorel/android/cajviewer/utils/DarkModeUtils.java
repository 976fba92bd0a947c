package com.drarorel.android.cajviewer.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.config.Ikeys;

/**
 * Day / night mode through AppCompatDelegate. The choice itself is stored by the caller under
 * Ikeys.SP_UIMODEL (0 follow system, 1 day, 2 night).
 */
public class DarkModeUtils {

    /**
     * Applies the stored mode at start.
     */
    public static void init(Application application) {
        int mode = SPUtil.getInstance().getInt(Ikeys.SP_UIMODEL);
        if (mode == Ikeys.UIMODEL_LIGHT) {
            applyDayMode(application);
        } else if (mode == Ikeys.UIMODEL_NIGHT) {
            applyNightMode(application);
        } else {
            applySystemMode(application);
        }
    }

    /**
     * The chosen mode decides; when it follows the system, the configuration of context does.
     */
    public static boolean isDarkMode(Context context) {
        int mode = AppCompatDelegate.getDefaultNightMode();
        if (mode == AppCompatDelegate.MODE_NIGHT_YES) return true;
        if (mode == AppCompatDelegate.MODE_NIGHT_NO) return false;
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void applySystemMode(Context context) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public static void applyDayMode(Context context) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static void applyNightMode(Context context) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }
}
