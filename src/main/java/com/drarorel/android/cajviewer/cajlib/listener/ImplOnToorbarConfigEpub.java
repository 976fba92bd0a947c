/*
 * Answers each toolbar-visibility question for the EPUB reader by reading the matching flag from
 * the EPUB section of ConfigApp's dictionary config bean. No value is cached, so every call
 * reflects whatever config bean ConfigApp holds at that moment.
 */
package com.drarorel.android.cajviewer.cajlib.listener;

import com.drarorel.android.cajreader.inteface.AbsOnToorBarConfig;
import com.drarorel.android.cajviewer.config.ConfigApp;

//Epub
public class ImplOnToorbarConfigEpub extends AbsOnToorBarConfig {
    /**
     * Whether the cloud action appears for EPUB documents. Because it is read live, a config
     * change shows up the next time the toolbar asks.
     */
    @Override
    public boolean isShowCloud() {
        return ConfigApp.getDicConfigBean().getEpubfunctionconfig().isShowCloud();
    }

    /**
     * Controls the overflow "more" entry; hidden entries depend on this flag alone, not on any
     * other setting here.
     */
    @Override
    public boolean isShowMore() {
        return ConfigApp.getDicConfigBean().getEpubfunctionconfig().isShowMore();
    }

    @Override
    public boolean isShowSearch() {
        return ConfigApp.getDicConfigBean().getEpubfunctionconfig().isShowSearch();
    }

    @Override
    public boolean isShowCatalog() {
        return ConfigApp.getDicConfigBean().getEpubfunctionconfig().isShowCatalog();
    }

    @Override
    public boolean isShowLookUp() {
        return ConfigApp.getDicConfigBean().getEpubfunctionconfig().isShowLookUp();
    }

    @Override
    public boolean isShowTranslate() {
        return ConfigApp.getDicConfigBean().getEpubfunctionconfig().isShowTranslate();
    }

    @Override
    public boolean isShowSetting() {
        return ConfigApp.getDicConfigBean().getEpubfunctionconfig().isShowSetting();
    }

    /**
     * Whether the page seek bar is shown for EPUB reading, taken straight from the config flag.
     */
    @Override
    public boolean isShowSeekBar() {
        return ConfigApp.getDicConfigBean().getEpubfunctionconfig().isShowSeekBar();
    }

    @Override
    public boolean isShowPrint() {
        return ConfigApp.getDicConfigBean().getEpubfunctionconfig().isShowPrint();
    }

    @Override
    public boolean isShowDocInfo() {
        return ConfigApp.getDicConfigBean().getEpubfunctionconfig().isShowDocInfo();
    }

    @Override
    public boolean isShowAddBookMark() {
        return ConfigApp.getDicConfigBean().getEpubfunctionconfig().isShowAddBookMark();
    }

    /**
     * Screenshot visibility follows the EPUB config flag as it stands when the toolbar asks.
     */
    @Override
    public boolean isShowScreenShot() {
        return ConfigApp.getDicConfigBean().getEpubfunctionconfig().isShowScreenShot();
    }
}
