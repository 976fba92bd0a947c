/*
 * Holds one public success flag, copied from the constructor argument, with no other state.
 */
package com.drarorel.android.cajviewer.event;

/**
 * 最近浏览文件，加载完成事件
 */
public class OnRecentFileLoadEvent {
    public boolean isSuccess;

    public OnRecentFileLoadEvent(boolean issuccess) {
        this.isSuccess = issuccess;
    }
}
