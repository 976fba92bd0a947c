/*
 * Carries one public boolean success result taken from its constructor argument, nothing else.
 */
package com.drarorel.android.cajviewer.event;

/**
 * 云文件，加载完成事件
 */
public class OncloudFileLoadEvent {
    public boolean isSuccess;

    public OncloudFileLoadEvent(boolean issuccess) {
        this.isSuccess = issuccess;
    }
}
