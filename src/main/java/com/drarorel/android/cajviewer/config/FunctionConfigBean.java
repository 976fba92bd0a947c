/*
 * Holds the switches that decide which reader features are offered for one document format;
 * ConfigBean keeps one instance for PDF and one for EPUB. Each flag has a plain getter and setter.
 * noteconfig carries the NoteConfigBean list for that format.
 */
package com.drarorel.android.cajviewer.config;

import com.drarorel.android.cajreader.note.NoteConfigBean;

import java.util.List;

public class FunctionConfigBean {
    /**
     * Every flag starts at Java's default false, so a feature whose key is absent from the parsed
     * section counts as hidden until a setter turns it on.
     */
    private boolean isShowSearch;
    private boolean isShowCatalog;
    private boolean isShowLookUp;
    private boolean isShowTranslate;
    private boolean isShowSetting;
    private boolean isShowMore;
    private boolean isShowSeekBar;
    private boolean isShowPrint;
    private boolean isShowDocInfo;
    private boolean isShowAddBookMark;
    private boolean isShowScreenShot;
    private boolean isShowCloud;
    /**
     * Stays null unless the JSON or setNoteconfig supplies it, so callers must check before
     * iterating.
     */
    private List<NoteConfigBean> noteconfig;

    public boolean isShowCloud() {
        return isShowCloud;
    }

    public void setShowCloud(boolean showCloud) {
        isShowCloud = showCloud;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public boolean isShowSearch() {
        return isShowSearch;
    }

    public void setShowSearch(boolean showSearch) {
        isShowSearch = showSearch;
    }

    public boolean isShowCatalog() {
        return isShowCatalog;
    }

    public void setShowCatalog(boolean showCatalog) {
        isShowCatalog = showCatalog;
    }

    public boolean isShowLookUp() {
        return isShowLookUp;
    }

    public void setShowLookUp(boolean showLookUp) {
        isShowLookUp = showLookUp;
    }

    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    public void setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
    }

    public boolean isShowSetting() {
        return isShowSetting;
    }

    public void setShowSetting(boolean showSetting) {
        isShowSetting = showSetting;
    }

    public boolean isShowSeekBar() {
        return isShowSeekBar;
    }

    public void setShowSeekBar(boolean showSeekBar) {
        isShowSeekBar = showSeekBar;
    }

    public boolean isShowPrint() {
        return isShowPrint;
    }

    public void setShowPrint(boolean showPrint) {
        isShowPrint = showPrint;
    }

    public boolean isShowDocInfo() {
        return isShowDocInfo;
    }

    public void setShowDocInfo(boolean showDocInfo) {
        isShowDocInfo = showDocInfo;
    }

    public boolean isShowAddBookMark() {
        return isShowAddBookMark;
    }

    public void setShowAddBookMark(boolean showAddBookMark) {
        isShowAddBookMark = showAddBookMark;
    }

    public boolean isShowScreenShot() {
        return isShowScreenShot;
    }

    public void setShowScreenShot(boolean showScreenShot) {
        isShowScreenShot = showScreenShot;
    }

    /**
     * Returns the stored list rather than a copy, so edits a caller makes are visible to every
     * later reader of this config.
     */
    public List<NoteConfigBean> getNoteconfig() {
        return noteconfig;
    }

    public void setNoteconfig(List<NoteConfigBean> noteconfig) {
        this.noteconfig = noteconfig;
    }
}
