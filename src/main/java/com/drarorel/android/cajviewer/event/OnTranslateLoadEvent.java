/*
 * Holds a single public success flag that the constructor copies in.
 */
package com.drarorel.android.cajviewer.event;

/**
 * 翻译，加载完成事件
 */
public class OnTranslateLoadEvent {
    public boolean isSuccess;

    public OnTranslateLoadEvent(boolean issuccess) {
        this.isSuccess = issuccess;
    }
}
