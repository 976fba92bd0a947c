package com.drarorel.android.component;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Returns a context whose resources use the given language, e.g. "en" or "zh-CN" ("zh_CN").
     */
    public static Context onAttach(Context context, String language) {
        Locale locale = Locale.forLanguageTag(language.replace('_', '-'));
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
