/*
 * Activity base that adds a process-wide language and theme to its parent activity class, the same
 * way as ActivityBase but without the dark flag. A non-empty static language makes
 * attachBaseContext pass on the context from LocaleHelper. A non-zero static theme resource makes
 * getTheme build, once per activity, a Theme copied from the base context's theme with that
 * resource applied. Both statics must be set before an activity attaches or first asks for its
 * theme.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public class FragmentActivityBase extends BaseHuaweiActivitty {


    private static int mThemeResource;
    private static String defaultLanguage;
    private Resources.Theme mTheme;
    private boolean useDefaultTheme = false;

    public static String getDefaultLanguage() {
        return defaultLanguage;
    }

    public static void setDefaultLanguage(String defaultLanguage) {
        FragmentActivityBase.defaultLanguage = defaultLanguage;
    }

    public void setUseDefaultTheme(boolean useDefaultTheme) {
        this.useDefaultTheme = useDefaultTheme;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (TextUtils.isEmpty(defaultLanguage)) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LocaleHelper.onAttach(newBase, defaultLanguage));
        }

    }

    public static void setThemeResource(int resource) {
        mThemeResource = resource;
    }

    @Override
    public Resources.Theme getTheme() {
        // When true, this instance keeps its normal theme and ignores the shared resource.
        if (useDefaultTheme) {
            return super.getTheme();
        }
        if (mThemeResource == 0) {
            return super.getTheme();
        }
        // Later calls reuse the cached theme, so a later setThemeResource does not change this
        // activity.
        if (mTheme != null) {
            return mTheme;
        }
        initializeTheme();
        return mTheme;
    }


    private void initializeTheme() {

        // first is always true here, because getTheme calls this only while mTheme is null.
        final boolean first = mTheme == null;
        if (first) {
            mTheme = getResources().newTheme();
            Resources.Theme theme = getBaseContext().getTheme();
            if (theme != null) {
                mTheme.setTo(theme);
            }
        }
        onApplyThemeResource(mTheme, mThemeResource, first);

    }
}
