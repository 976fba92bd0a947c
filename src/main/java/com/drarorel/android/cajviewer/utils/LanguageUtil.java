package com.drarorel.android.cajviewer.utils;

import android.content.Context;

public class LanguageUtil {
    /**
     * True when the first locale of the context's configuration is Chinese (any region).
     */
    public static boolean isZh(Context context) {
        return "zh".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
