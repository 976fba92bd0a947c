/*
 * Keeps file-system listeners on every configured folder and all of its subfolders, with the setup
 * running on a background thread. startService stores a new thread in App.fileObserverThread and
 * starts it. Its run stops and clears every listener in the shared static map, then registers one
 * SDCardListener for each configured folder that exists and recurses through that folder's
 * subdirectories. toAddPath and toRemorePath send later changes through whatever thread
 * App.fileObserverThread holds, and do nothing before startService has run. Listeners are keyed by
 * folder path, and the same map is passed into each SDCardListener.
 */
package com.drarorel.android.cajviewer.server;

import android.content.Context;

import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.SDFileFolderConfig;
import com.drarorel.android.cajviewer.utils.SDCardListener;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FileObserverThread extends Thread {
    // One map for every instance: a new startService stops the listeners of the previous one
    // (run) instead of adding a second set of watchers.
    static Map<String, SDCardListener> mapListeners = new HashMap<>();

    public static void startService(Context context) {
        App.fileObserverThread = new FileObserverThread();
        App.fileObserverThread.start();
    }

    /**
     * Does nothing before startService. AddPath then runs on the calling thread, not the observer
     * thread, because it is an ordinary method call on the Thread object.
     */
    public static void toAddPath(String path) {
        if (App.fileObserverThread != null) {
            App.fileObserverThread.AddPath(path);
        }
    }

    public static void toRemorePath(String path) {
        if (App.fileObserverThread != null) {
            App.fileObserverThread.RemovePath(path);
        }
    }

    @Override
    public void run() {
        super.run();
        // Stopping and clearing first makes a rerun rebuild the watch set from the current config
        // instead of stacking duplicate listeners.
        for (Map.Entry<String, SDCardListener> sdCardListener : mapListeners.entrySet()) {
            sdCardListener.getValue().stopWatching();
        }
        mapListeners.clear();
        // With no loaded config the map stays empty and nothing is watched.
        if (ConfigApp.getDicConfigBean() != null)
            for (SDFileFolderConfig sdFileFolderConfig : ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig()) {

                File file = new File(sdFileFolderConfig.realPath);
                // Configured folders missing on disk are skipped, and stay unwatched unless
                // AddPath is called for them later.
                if (file.exists()) {
                    SDCardListener sdCardListener = new SDCardListener(sdFileFolderConfig.realPath, mapListeners);
                    mapListeners.put(sdFileFolderConfig.realPath, sdCardListener);
                    sdCardListener.startWatching();
                    getAllDataFileName(sdFileFolderConfig.realPath);
                }
            }
    }

    /**
     * No existence check is made here. For a missing folder, listFiles returns null, so only the
     * top-level listener is created.
     */
    public void AddPath(String s) {
        SDCardListener sdCardListener = new SDCardListener(s, mapListeners);
        mapListeners.put(s, sdCardListener);
        sdCardListener.startWatching();
        getAllDataFileName(s);
    }

    /**
     * Removes the listener for this path and the listeners registered for its subfolders.
     */
    public void RemovePath(String s) {
        SDCardListener sdCardListener = mapListeners.get(s);
        if (sdCardListener != null) {
            sdCardListener.stopWatching();
        }
        mapListeners.remove(s);
        // The trailing separator keeps siblings that share a prefix apart: removing /sdcard/doc
        // drops /sdcard/doc/a but keeps /sdcard/docs. Subfolder keys come from getAbsolutePath, so
        // the prefix is made absolute to match them.
        String prefix = new File(s).getAbsolutePath() + File.separator;
        // Removal goes through the iterator so entries can be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, SDCardListener>> iterator = mapListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SDCardListener> entry = iterator.next();
            if (entry.getKey().startsWith(prefix)) {
                entry.getValue().stopWatching();
                iterator.remove();
            }
        }
    }


    // Recursively registers a listener on every subfolder
    public void getAllDataFileName(String folderpath) {
        File file = new File(folderpath);
        // listFiles returns null when the path is not a directory or cannot be read, which ends
        // the recursion for that branch.
        File[] L_file = file.listFiles();
        if (L_file == null) {
            return;
        }
        for (int i = 0; i < L_file.length; i++) {
            // Anything that is not a regular file is treated as a folder: it is watched, then
            // descended into depth first.
            if (!L_file[i].isFile()) {
                SDCardListener sdCardListener = new SDCardListener(L_file[i].getAbsolutePath(), mapListeners);
                mapListeners.put(L_file[i].getAbsolutePath(), sdCardListener);
                sdCardListener.startWatching();
                getAllDataFileName(L_file[i].getAbsolutePath());
            }
        }
    }

}
