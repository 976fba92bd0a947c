/*
 * Feature switches for the reader toolbar, each telling whether one button or panel is shown;
 * ImplIUViewerPDF takes its instance from CajFunctionManager.
 */
package com.drarorel.android.cajreader.inteface;

public interface OnToorbarConfig {
    /**
     * 截屏
     */
    boolean isShowScreenShot();

    /**
     * 打印
     */
    boolean isShowPrint();

    /**
     * 翻译
     */
    boolean isShowTranslate();


    boolean isShowAddBookMark();

    boolean isShowMore();

    boolean isShowCatalog();

    boolean isShowSearch();

    boolean isShowSetting();

    boolean isShowLookUp();

    boolean isShowDocInfo();

    boolean isShowSeekBar();

    boolean isShowCloud();
}
