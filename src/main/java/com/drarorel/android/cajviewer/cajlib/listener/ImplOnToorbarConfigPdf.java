/*
 * Answers each toolbar-visibility question for the PDF reader by reading the matching flag from
 * the PDF section of ConfigApp's dictionary config bean. No value is cached, so every call
 * reflects whatever config bean ConfigApp holds at that moment.
 */
package com.drarorel.android.cajviewer.cajlib.listener;

import com.drarorel.android.cajreader.inteface.AbsOnToorBarConfig;
import com.drarorel.android.cajviewer.config.ConfigApp;

//pdf
public class ImplOnToorbarConfigPdf extends AbsOnToorBarConfig {
    /**
     * Whether the cloud action appears for PDF documents. Because it is read live, a config change
     * shows up the next time the toolbar asks.
     */
    @Override
    public boolean isShowCloud() {
        return ConfigApp.getDicConfigBean().getPdffunctionconfig().isShowCloud();
    }

    /**
     * Controls the overflow "more" entry, using the PDF flag rather than the EPUB one.
     */
    @Override
    public boolean isShowMore() {
        return ConfigApp.getDicConfigBean().getPdffunctionconfig().isShowMore();
    }

    @Override
    public boolean isShowSearch() {
        return ConfigApp.getDicConfigBean().getPdffunctionconfig().isShowSearch();
    }

    @Override
    public boolean isShowCatalog() {
        return ConfigApp.getDicConfigBean().getPdffunctionconfig().isShowCatalog();
    }

    @Override
    public boolean isShowLookUp() {
        return ConfigApp.getDicConfigBean().getPdffunctionconfig().isShowLookUp();
    }

    @Override
    public boolean isShowTranslate() {
        return ConfigApp.getDicConfigBean().getPdffunctionconfig().isShowTranslate();
    }

    @Override
    public boolean isShowSetting() {
        return ConfigApp.getDicConfigBean().getPdffunctionconfig().isShowSetting();
    }

    /**
     * Whether the page seek bar is shown for PDF reading, taken straight from the config flag.
     */
    @Override
    public boolean isShowSeekBar() {
        return ConfigApp.getDicConfigBean().getPdffunctionconfig().isShowSeekBar();
    }

    @Override
    public boolean isShowPrint() {
        return ConfigApp.getDicConfigBean().getPdffunctionconfig().isShowPrint();
    }

    @Override
    public boolean isShowDocInfo() {
        return ConfigApp.getDicConfigBean().getPdffunctionconfig().isShowDocInfo();
    }

    @Override
    public boolean isShowAddBookMark() {
        return ConfigApp.getDicConfigBean().getPdffunctionconfig().isShowAddBookMark();
    }

    /**
     * Screenshot visibility follows the PDF config flag as it stands when the toolbar asks.
     */
    @Override
    public boolean isShowScreenShot() {
        return ConfigApp.getDicConfigBean().getPdffunctionconfig().isShowScreenShot();
    }
}
