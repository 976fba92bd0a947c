package com.drarorel.android.component;

import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AppCompat counterpart of ActivityBase and FragmentActivityBase: activities built after
 * setThemeResource get that theme on top of their own.
 */
public class AppCompatActivityBase extends AppCompatActivity {

    private static int mThemeResource;
    private Resources.Theme mTheme;

    public static void setThemeResource(int resource) {
        mThemeResource = resource;
    }

    @Override
    public Resources.Theme getTheme() {
        if (mThemeResource == 0) {
            return super.getTheme();
        }
        if (mTheme == null) {
            mTheme = getResources().newTheme();
            Resources.Theme theme = getBaseContext().getTheme();
            if (theme != null) {
                mTheme.setTo(theme);
            }
            onApplyThemeResource(mTheme, mThemeResource, true);
        }
        return mTheme;
    }
}
