/*
 * Watches one path through Android's FileObserver and writes a log line for each recognised
 * change. onEvent drops events that carry no path name, then doEvent masks the event code down to
 * its event bits and switches on the result; nothing is returned or passed on elsewhere.
 */
package com.drarorel.android.cajreader.utils;

import android.os.FileObserver;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

public class SDCardListener extends FileObserver {


    Handler mHandler;

    /**
     * The path goes to FileObserver; events arrive only after startWatching is called on the
     * instance.
     */
    public SDCardListener(String path, Handler handler){
        super(path);
        mHandler = handler;
    }
    @Override
    public void onEvent(int event, String path) {
        if (TextUtils.isEmpty(path)){
            return;
        }
        doEvent(event);
    }

    private void doEvent(int event) {
        //event是事件类型的组合，通过掩码( FileObserver.ALL_EVENTS = 0x00000FFF)区分各种事件
        switch (event & FileObserver.ALL_EVENTS){
            case FileObserver.CLOSE_WRITE:
                Log.e("文件监听","文件操作___" + (event & FileObserver.ALL_EVENTS)
                        + "__" + FileObserver.MOVE_SELF
                        + "监听的这个文件夹被移走" );
                break;
            case FileObserver.MOVED_FROM:
                Log.e("文件监听","文件操作___" + (event & FileObserver.ALL_EVENTS)
                        + "__" + FileObserver.MOVED_FROM
                        + "移出事件" );
                break;
            case FileObserver.MOVED_TO:
                Log.e("文件监听","文件操作___" + (event & FileObserver.ALL_EVENTS)
                        + "__" + FileObserver.MOVED_TO
                        + "移入事件" );
                break;
            case FileObserver.CREATE:
                Log.e("文件监听","文件操作___" + (event & FileObserver.ALL_EVENTS)
                        + "__" + FileObserver.CREATE
                        + "新建文件" );
                break;
            case FileObserver.DELETE:
                Log.e("文件监听","文件操作___" + (event & FileObserver.ALL_EVENTS)
                        + "__" + FileObserver.DELETE
                        + "有删除文件" );
                break;
            case FileObserver.DELETE_SELF:
            case FileObserver.MOVE_SELF:
                Log.e("文件监听","文件操作___" + (event & FileObserver.ALL_EVENTS)
                        + "__" + FileObserver.DELETE_SELF
                        + "监听的这个文件夹被删除" );
                break;
            default:
                //其它情况
                break;
        }

    }

}
