/*
 * Abstract hook that a host app subclasses to report the open file's name, full-text path,
 * note-file path and cloud status, and to upload either file. Upload outcomes come back through
 * OnMyLoadListener.
 */
package com.drarorel.android.component.listener;

import android.app.Activity;

public abstract class HuaWeiCloudFileListener {

    protected static HuaWeiCloudFileListener INSTANCE = null;

    public HuaWeiCloudFileListener(){
        // Constructing any subclass overwrites the shared instance, so getInstance returns the
        // most recently created one and isEnable turns true.
        INSTANCE = this;
    }

    public static HuaWeiCloudFileListener getInstance(){
        return INSTANCE;
    }

    public static boolean isEnable(){
        return INSTANCE != null;
    }

    //获取当前文件名
    public abstract String getFileName();

    //获取全文路径
    public abstract String getFilePath();

    //获取笔记文件路径
    public abstract String getNoteFilePath();

    //判断当前文件是否是云文件
    public abstract boolean isCloudFile();

    //判断当前文是否需要更新笔记文件
    public abstract boolean isNeedUpNoteFile();

    //全文zip上传至云文件
    public abstract void toUploadFile(Activity context, OnMyLoadListener<String> onMyLoadListener);

    //触发笔记文件上传
    public abstract void toUploadNoteFile(Activity context, OnMyLoadListener<String> onMyLoadListener);

}
