package com.drarorel.android.component;

import android.app.Activity;

/**
 * Reading themes (background and text colour pairs) of the EPUB reader. Constructing a subclass
 * registers it; getInstance returns the last one, or null before any.
 */
public abstract class ThemeManager {

    protected static ThemeManager INSTANCE;
    // a subclass's settings editor calls it once a theme is changed
    protected SettingsChangedListener mListener;

    public ThemeManager() {
        INSTANCE = this;
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public abstract int getSelected();

    public abstract void setSelected(int index);

    public abstract int getBackgroundColor(int index);

    public abstract int getTextColor(int index);

    public abstract String getThemeName(int index);

    public abstract int getThemeCount();

    /**
     * Opens the subclass's own theme editor.
     */
    public abstract void showSettings(Activity activity);

    public void setListener(SettingsChangedListener listener) {
        mListener = listener;
    }

    public interface SettingsChangedListener {
        void settingsChanged();
    }
}
