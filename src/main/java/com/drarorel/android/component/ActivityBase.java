/*
 * FragmentActivity base that applies a process-wide language and theme to its subclasses. Static
 * setters store the language, the theme resource and a dark flag. attachBaseContext passes on the
 * context that LocaleHelper returns when a language is set. getTheme builds one Theme per
 * activity, copied from the base context's theme, with the stored resource applied. The statics
 * must be set before an activity attaches or first asks for its theme, because a theme that is
 * already built is never rebuilt.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

public class ActivityBase extends FragmentActivity {

    private static int mThemeResource;
    private static boolean mDarkTheme;
    private static String defaultLanguage;
    private Resources.Theme mTheme;
    /**
     * When true, this instance ignores the shared theme resource; set it before the theme is first
     * requested.
     */
    private boolean useDefaultTheme = false;

    public static String getDefaultLanguage() {
        return defaultLanguage;
    }

    public static void setDefaultLanguage(String defaultLanguage) {
        ActivityBase.defaultLanguage = defaultLanguage;
    }

    public void setUseDefaultTheme(boolean useDefaultTheme) {
        this.useDefaultTheme = useDefaultTheme;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // A null or empty language leaves the incoming context untouched.
        if (TextUtils.isEmpty(defaultLanguage)) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LocaleHelper.onAttach(newBase, defaultLanguage));
        }

    }

    public static void setThemeResource(int resource, boolean darkTheme) {
        mThemeResource = resource;
        mDarkTheme = darkTheme;
    }

    public static boolean isDarkTheme() {
        return mDarkTheme;
    }

    @Override
    public Resources.Theme getTheme() {
        if (useDefaultTheme) {
            return super.getTheme();
        }
        // Zero means no shared theme was set, so the platform's normal theme resolution is used.
        if (mThemeResource == 0) {
            return super.getTheme();
        }
        // Later calls return the cached theme, so a later setThemeResource does not reach an
        // activity whose theme is already built.
        if (mTheme != null) {
            return mTheme;
        }
        initializeTheme();
        return mTheme;
    }


    private void initializeTheme() {

        // first is always true here, since getTheme only calls this while mTheme is null.
        final boolean first = mTheme == null;
        if (first) {
            mTheme = getResources().newTheme();
            Resources.Theme theme = getBaseContext().getTheme();
            if (theme != null) {
                mTheme.setTo(theme);
            }
        }
        // Applies the stored resource on top of the theme copied from the base context.
        onApplyThemeResource(mTheme, mThemeResource, first);

    }

}
