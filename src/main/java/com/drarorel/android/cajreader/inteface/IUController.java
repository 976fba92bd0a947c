/*
 * Contract the viewer uses to drive a document. It covers page position and page turning, pencil
 * and eraser modes, text selection and translation, and creating, editing and deleting notes. It
 * also covers search, the catalog and note lists, printing and the clipboard. T is the catalog
 * entry type and E the note type, which must be comparable with its own type.
 */
package com.drarorel.android.cajreader.inteface;

import android.graphics.Rect;
import android.os.Handler;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.pageview.InterCatalog;

import java.util.List;

public interface IUController<T extends InterCatalog, E extends InterNoteObject<E>> {

    public int getmCurrentCount();

     public int getmPageCount();


    public void turnToPage(int pageNo,Rect pageYxy);

    public void turnToPage(int pageNo,int x,int y);


    public Handler getHandler1();


    /**
     * 设置对应的背景
     */
    public void onSelectBgIndex(int index);

    /**
     * 添加书签
     */
    public void onAddBookmark();

    public boolean mInrubber();

    public boolean mInPencil();

    public void setmInrubberandmInPencil(boolean mInrubber,boolean mInPencil);

    public boolean changePencil();


    public void toReadCatalog();


    public void OnClickBack();



    /**
     * 开始选择文本
     */
    public void beginTextSelect();

    public void endDrawable();

    boolean canTranslateFile();

    void onSelectTranslateText();





    //获取当前显示笔记

     public NoteObject curHitObject();

     void setScrollEnabled(boolean mIsScrollEnable);

     void startDrawable(int pageNO);



    //修改笔记

     void modifyNote(NoteObject noteObject);

     //刷新笔记

     void refreshNote(NoteObject noteObject);

     E addNoteObject(Object extraData);

     //删除笔记。

     void deleteNote(E noteObject);



    /**
     * 搜索
     */

    public void toSearch(long mDocId,String query,OnGetTextSearchResultItemListener onGetTextSearchResultItemListener);


    public void clearSearch();




    public IUViewer getViewer();

    /**
     * ImplIUViewerPDF reports an edited note here with its id and the operation type "modify".
     */
    public void addChangedNote(String noteId, String operationType);

    public E toRefreshNote(E oldNote, String title);

    public NoteObject pencilNote();

    public List<T> getListCatalog();

    /**
     * Note list popups index this list by row position, so its order must match the rows they
     * show.
     */
    public List<E> getListNote();

    public void doPrint();

    /**
     * Called with the element at the clicked row of getListCatalog; the viewer closes all bars
     * afterwards.
     */
    public void onClickCatallogIndex(T catalogElement);

    /**
     * 笔记点击事件
     *
     * @param inter
     */
    public void onClickNoteIndex(E inter);

    public void setTextToClipbord();

    public String getFileTitle();



}
