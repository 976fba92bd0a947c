package com.drarorel.android.cajviewer.event;

public class OnToOpenFile {//跳转打开文档 事件
    /**
     * Package-private with no constructor, so it stays null unless same-package code assigns it.
     */
    String path;
}
