// Stand-in for the EPUB engine's viewer settings (the engine is not served): font size (percent),
// margin, theme colours, page mode and whether notes are shown, kept in SharedPreferences.
package org.readium.sdk.android.launcher.model;

import android.content.SharedPreferences;

public class ViewerSettings {

    public enum PageMode {
        TRANSLATE, CONTINUOUS, MIX, FLIP
    }

    private int mFontSize = 100;
    private int mMargin = 20;
    private int mBackgroundColor = 0xFFFFFFFF;
    private int mTextColor = 0xFF000000;
    private PageMode mPageMode = PageMode.FLIP;
    private boolean mShowNote = true;

    public static ViewerSettings load(SharedPreferences prefs) {
        ViewerSettings s = new ViewerSettings();
        s.mFontSize = prefs.getInt("fontSize", s.mFontSize);
        s.mMargin = prefs.getInt("margin", s.mMargin);
        s.mBackgroundColor = prefs.getInt("background", s.mBackgroundColor);
        s.mTextColor = prefs.getInt("text", s.mTextColor);
        s.mPageMode = PageMode.valueOf(prefs.getString("pageMode", s.mPageMode.name()));
        s.mShowNote = prefs.getBoolean("showNote", s.mShowNote);
        return s;
    }

    public void save(SharedPreferences prefs) {
        prefs.edit().putInt("fontSize", mFontSize).putInt("margin", mMargin).putInt("background", mBackgroundColor)
                .putInt("text", mTextColor).putString("pageMode", mPageMode.name()).putBoolean("showNote", mShowNote).apply();
    }

    public int getFontSize() {
        return mFontSize;
    }

    public void setFontSize(int fontSize) {
        mFontSize = fontSize;
    }

    public int getMargin() {
        return mMargin;
    }

    public void setMargin(int margin) {
        mMargin = margin;
    }

    public void setThemeColor(int background, int text) {
        mBackgroundColor = background;
        mTextColor = text;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public PageMode getPageMode() {
        return mPageMode;
    }

    public void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
    }

    public boolean isShowNote() {
        return mShowNote;
    }

    public void setShowNote(boolean showNote) {
        mShowNote = showNote;
    }
}
