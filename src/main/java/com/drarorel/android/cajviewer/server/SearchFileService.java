/*
 * An Android Service that keeps listeners on the configured folders and their subfolders, holding
 * the listener map per service instance. Each onStartCommand stops and clears the existing
 * listeners, then registers one for each configured folder that exists and walks its
 * subdirectories to add one per subfolder. onDestroy stops and clears all of them. The service is
 * only started, never bound, and its restart behaviour comes from the superclass's onStartCommand
 * result.
 */
package com.drarorel.android.cajviewer.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.SDFileFolderConfig;
import com.drarorel.android.cajviewer.db.AppDatabase;
import com.drarorel.android.cajviewer.db.FileDao;
import com.drarorel.android.cajviewer.utils.SDCardListener;
import com.lzy.MyLogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SearchFileService extends Service {
    FileDao localFileDao;

    /**
     * Keyed by absolute folder path; the same map is passed into every SDCardListener created
     * here.
     */
    Map<String, SDCardListener> mapListeners = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        System.out.println("onCreate invoke");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command rebuilds the watch set from the current config, so repeated starts
        // do not leave duplicate listeners behind.
        for (Map.Entry<String, SDCardListener> sdCardListener : mapListeners.entrySet()) {
            sdCardListener.getValue().stopWatching();
        }
        mapListeners.clear();
        if (ConfigApp.getDicConfigBean() != null)
            for (SDFileFolderConfig sdFileFolderConfig : ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig()) {

                File file = new File(sdFileFolderConfig.realPath);
                if (file.exists()) {
                    SDCardListener sdCardListener = new SDCardListener(sdFileFolderConfig.realPath, mapListeners);
                    mapListeners.put(sdFileFolderConfig.realPath, sdCardListener);
                    sdCardListener.startWatching();
                    getAllDataFileName(sdFileFolderConfig.realPath);
                }
            }
        MyLogUtils.log("onStartCommand");
        // The superclass result tells the system whether and how to restart the service if its
        // process is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Stopping every watcher here keeps listeners from outliving the service.
        for (Map.Entry<String, SDCardListener> sdCardListener : mapListeners.entrySet()) {
            sdCardListener.getValue().stopWatching();
        }
        mapListeners.clear();
        super.onDestroy();
    }

    private void beginListFiles() {
        localFileDao = AppDatabase.getDatabase().localFileDao();
        // Supported folders are walked for listeners only when the filter function is switched on,
        // and each entry must exist and not be a regular file.
        if ((ConfigApp.getDicConfigBean() != null && ConfigApp.getDicConfigBean().getFilefilter().getIsopenthisfuntion())) {
            for (String s : ConfigApp.getDicConfigBean().getFilefilter().getSupportedfolders()) {
                File file = new File(s);
                if (file.exists() && !file.isFile())
                    getAllDataFileName(s);
            }
        }
    }


    // Recursively registers a listener on every subfolder
    public void getAllDataFileName(String folderpath) {
        File file = new File(folderpath);
        // A null result means the path is not a listable directory, which ends this branch of the
        // recursion.
        File[] L_file = file.listFiles();
        if (L_file == null) {
            return;
        }
        for (int i = 0; i < L_file.length; i++) {
            if (!L_file[i].isFile()) {
                SDCardListener sdCardListener = new SDCardListener(L_file[i].getAbsolutePath(), mapListeners);
                mapListeners.put(L_file[i].getAbsolutePath(), sdCardListener);
                sdCardListener.startWatching();
                getAllDataFileName(L_file[i].getAbsolutePath());
            }
        }
    }

}
