package com.drarorel.android.cajviewer.utils;

import android.os.FileObserver;
import android.text.TextUtils;

import com.drarorel.android.cajviewer.task.FileTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用递归回调给每一个子目录添加FileObserver的功能。
 */
public class SDCardListener extends FileObserver {
    String Rootpath;

    Map<String, SDCardListener> mapListeners = new HashMap<>();

    public SDCardListener(String Rootpath, Map<String, SDCardListener> mapListeners) {
        super(Rootpath);
        this.Rootpath = Rootpath;
        this.mapListeners = mapListeners;

    }

    @Override
    public void onEvent(int event, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        String absolutePath = Rootpath + "/" + path;
        File file = new File(absolutePath);
        // Folder events carry IN_ISDIR on top of the event bit, so only the event bits are compared.
        // A new file goes on to doEvent (CREATE is one of its rescan events).
        if (FileObserver.CREATE == (event & FileObserver.ALL_EVENTS)) {
            if (file.isDirectory()) {
                startWatchingSubDirectory(absolutePath);
                return;
            }
        }

        // A deleted folder is no directory any more; stopWatchingSubDirectory acts only on a
        // watched one.
        if (FileObserver.DELETE == (event & FileObserver.ALL_EVENTS)) {
            stopWatchingSubDirectory(absolutePath);
        }

        if (CajFileUtils.isSupportedFile(path)) {

            doEvent(event, path);
        }

    }

    /**
     * 开始监听某个子目录
     *
     * @param path 子目录的绝对path
     */
    private void startWatchingSubDirectory(String path) {
        if (mapListeners.get(path) == null) {
            SDCardListener sdCardListener = new SDCardListener(path, mapListeners);
            mapListeners.put(path, sdCardListener);
            sdCardListener.startWatching();
            //通知图书馆重新生成数据库
            ThreadPoolExecutorUtil.doRunnable(new FileTask());
        }
    }

    /**
     * 停止监听某个子目录
     *
     * @param path 子目录的绝对path
     */
    private void stopWatchingSubDirectory(String path) {
        if (mapListeners.get(path) != null) {
            SDCardListener listener = mapListeners.remove(path);
            listener.stopWatching();
            //通知图书馆重新生成数据库
            ThreadPoolExecutorUtil.doRunnable(new FileTask());
        }
    }

    private void doEvent(int event, String path) {
        int action = event & FileObserver.ALL_EVENTS;

        //event：32,64,128,256,512,1024,2048：图书馆在删除重命名时需要重新生成本地文件列表
        if (action == 32 || action == 64 || action == 128 || action == 256 || action == 512 || action == 1024 || action == 2048) {
            //通知图书馆重新生成数据库
            ThreadPoolExecutorUtil.doRunnable(new FileTask(Rootpath));
        }

    }
}
