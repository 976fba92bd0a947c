/*
 * Holds the record for one downloaded document: its id, title, cover path, saved file path,
 * download url, state, last read page, author, page count and source. Identity rests on the id
 * alone.
 */
package com.drarorel.android.cajviewer.cajlib;

import java.util.Objects;

/**
 * 文献下载的数据结构类
 *
 */
public class AcademicBookBean {

    public String bookmarkId;                 //  编号id
    public String bookmarkTitle;              //  名称
    /**
     * Used as a file path: deleteSelectedBookmark deletes this file together with the document.
     */
    public String bookmarkImageResource;      //  图片地址
    /**
     * Used as a full file path, not a bare name: deleteSelectedBookmark passes it straight to new
     * File.
     */
    public String filename;                   //  保存文件名称
    /**
     * An entry read back from the json with state 0 becomes -1 in stringTrans.
     */
    public int downloadState;                 //  下载状态
    public String downloadurl;                //  下载路径
    public int lastReadPages;                 //  上次阅读的页码
    public String author;                     //  作者
    public long pageCount;                    //  总页数
    public String resource;                   //  来源

    /**
     * Two beans are equal when their ids match, whatever their other fields hold. Two null ids
     * also count as equal, because Objects.equals treats two nulls as equal. hashCode uses the
     * same id, so the two methods agree.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AcademicBookBean that = (AcademicBookBean) o;
        return Objects.equals(bookmarkId, that.bookmarkId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bookmarkId);
    }

    @Override
    public String toString() {
        return "AcademicBookBean{" +
                "bookmarkId='" + bookmarkId + '\'' +
                ", bookmarkTitle='" + bookmarkTitle + '\'' +
                ", bookmarkImageResource='" + bookmarkImageResource + '\'' +
                ", filename='" + filename + '\'' +
                ", downloadState=" + downloadState +
                ", downloadurl='" + downloadurl + '\'' +
                ", lastReadPages=" + lastReadPages +
                ", author='" + author + '\'' +
                ", pageCount=" + pageCount +
                ", resource='" + resource + '\'' +
                '}';
    }

}
