/*
 * Plain data record for one journal resource, stored as an entry of the JSON download list and
 * filled in by the open listeners as a download finishes.
 */
package com.drarorel.android.cajviewer.cajlib;

public class JournalBookBean {

            /**
             * Identity key. The manager matches entries by calling equals on the stored bean's
             * bookmarkId, so a null id on a stored bean makes those lookups throw.
             */
            public String bookmarkId;
            public String bookmarkTitle;
            public String bookmarkImageResource;
            public String publishyear;
            public int cam;
            public int block;
            public String password;
            /**
             * Local file path. After a completed journal download it points into the journal save
             * directory.
             */
            public String filename;
            // 下载状态：1已下载，-1下载失败
            public int downloadState;
            // 下载地址
            public String downloadurl;
            public String thname;
            // 上次阅读的页码数
            public int lastReadPages;
            //期刊作者
            public String author;
            //图书页数
            public long pageCount;
            //资源路径
            public String resource;

            /**
             * Lists every field, with string values in quotes.
             */
            @Override
            public String toString() {
                return "JournalBookBean{" +
                        "bookmarkId='" + bookmarkId + '\'' +
                        ", bookmarkTitle='" + bookmarkTitle + '\'' +
                        ", bookmarkImageResource='" + bookmarkImageResource + '\'' +
                        ", publishyear='" + publishyear + '\'' +
                        ", cam=" + cam +
                        ", block=" + block +
                        ", password='" + password + '\'' +
                        ", filename='" + filename + '\'' +
                        ", downloadState=" + downloadState +
                        ", downloadurl='" + downloadurl + '\'' +
                        ", thname='" + thname + '\'' +
                        ", lastReadPages=" + lastReadPages +
                        ", author='" + author + '\'' +
                        ", pageCount=" + pageCount +
                        ", resource='" + resource + '\'' +
                        '}';
            }
        }
