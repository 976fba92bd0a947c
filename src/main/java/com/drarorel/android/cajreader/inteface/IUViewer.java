/*
 * Viewer-side contract: exposes its controller and root view, and shows, refreshes or closes the
 * reader's toolbars and popups, among them the catalog, notes, search, settings, translation and
 * note-editing bars.
 */
package com.drarorel.android.cajreader.inteface;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

public interface IUViewer {

    /**
     * Returned raw, without the catalog and note type arguments.
     */
    public IUController getIUController();
    public View getParentView();
    public void refreshUploadView();
    public void showToorBar();

    /**
     * 查询更多
     */
    public void showMorebar();

    public void showTranslateTextbar(String fiel_name);

    public void showAddNoteBar1(Rect rect, int with, int pencil,int pencilwidth);


    public void showSeekBar();

    /**
     * 添加笔记
     */
    public void showAddNoteBar(Rect mPdfRelatedRect);

    /**
     * 修改笔记
     */
    public void showEditNoteBar(Rect rect);

    /**
     * 目录
     */
    public void showCatalaog(LinearLayout list_catalog);


    /**
     * 生词本弹窗
     */
    public void showLookupbar();

    /**
     * 笔记弹窗
     */
    public void showNoteList(LinearLayout layout_note);

    /**
     * 查询弹窗
     */
    public void showSearchBar();

    /**
     * 设置弹窗
     */
    public void showSettingbar();

    public void refreshCurveState();
    /**
     * Closes every open bar; ImplIUViewerPDF calls it after a catalog jump.
     */
    public void closeAllbars();
    public void toShot();
    void toTranslateFile();
}
