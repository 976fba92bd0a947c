/*
 * Wraps one success flag, set by the constructor, for readers to check.
 */
package com.drarorel.android.cajviewer.event;

/**
 * 本地文件，加载完成事件
 */
public class OnFileLoadEvent {
    public boolean isSuccess;

    public OnFileLoadEvent(boolean issuccess) {
        this.isSuccess = issuccess;
    }
}
