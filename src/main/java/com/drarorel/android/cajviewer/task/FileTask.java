/*
 * Scans folders for supported files and rebuilds the local file table from them. run empties
 * either the whole table (no root path) or only the rows for rootPath. It then walks the
 * configured folders, or that one path, inserting a FileMeta for each supported file, sets
 * ConfigApp.isFileReady and posts OnFileLoadEvent(true) through EventBus. A static flag lets only
 * one FileTask scan at a time across all instances. A run that finds another scan in progress
 * returns at once and posts nothing.
 */
package com.drarorel.android.cajviewer.task;

import android.os.Environment;
import android.text.TextUtils;

import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.SDFileFolderConfig;
import com.drarorel.android.cajviewer.db.AppDatabase;
import com.drarorel.android.cajviewer.db.FileDao;
import com.drarorel.android.cajviewer.event.OnFileLoadEvent;
import com.drarorel.android.cajviewer.utils.CajFileUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class FileTask implements Runnable {
    /**
     * Static and volatile so that a reset made on one thread is seen by tryStart on the others.
     */
    private static volatile boolean isRunning = false;
    FileDao localFileDao;
    /**
     * Empty means rescan everything configured; otherwise only this folder is rescanned.
     */
    String rootPath = "";

    public FileTask() {

    }

    public FileTask(String path) {
        rootPath = path;
    }

    @Deprecated
    private void beginListFiles() {
        localFileDao = AppDatabase.getDatabase().localFileDao();
        if (ConfigApp.getDicConfigBean() != null && ConfigApp.getDicConfigBean().getFilefilter().getIsopenthisfuntion()) {
            final File root = Environment.getExternalStorageDirectory();
            for (String s : ConfigApp.getDicConfigBean().getFilefilter().getSupportedfolders()) {
                File file = new File(root + File.separator + s);
                if (file.exists() && !file.isFile())
                    getAllDataFileName(root + File.separator + s);
            }
        }
    }

    private synchronized void beginListFiles1() {
        if (TextUtils.isEmpty(rootPath)) {
            localFileDao = AppDatabase.getDatabase().localFileDao();
            if (ConfigApp.getDicConfigBean() != null && ConfigApp.getDicConfigBean().getFilefilter().getIsopenthisfuntion()) {
                // The full scan walks each configured folder that exists and is a directory, and
                // only when the filter function is on. When it is off, the table stays empty after
                // run's deleteAll.
                for (SDFileFolderConfig sdFileFolderConfig : ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig()) {
                    File file1 = new File(sdFileFolderConfig.realPath);
                    if (file1.exists() && !file1.isFile())
                        getAllDataFileName(sdFileFolderConfig.realPath);
                }

            }
        } else {
            File file = new File(rootPath);
            if (file.exists() && !file.isFile())
                getAllDataFileName(file.getAbsolutePath());
        }
    }


    /**
     * Depth first: supported files are inserted as they are met and directories are descended
     * into. A directory that cannot be listed returns null and is skipped.
     */
    public synchronized void getAllDataFileName(String folderpath) {
        File file = new File(folderpath);
        File[] L_file = file.listFiles();
        if (L_file == null) {
            return;
        }
        for (int i = 0; i < L_file.length; i++) {
            if (L_file[i].isFile()) {

                if (CajFileUtils.isSupportedFile(L_file[i].getName())) {
                    insertFile(L_file[i]);
                }
            } else {
                getAllDataFileName(L_file[i].getAbsolutePath());
            }
        }
    }


    @Override
    public void run() {
        if (tryStart()) {
            ConfigApp.isFileReady = false;

            // Deletion matches the scan scope. A full rescan empties the table, while a path
            // rescan removes only rows under rootPath, so entries for other folders survive.
            if (TextUtils.isEmpty(rootPath)) {
                AppDatabase.getDatabase().localFileDao().deleteAll();
            } else {
                AppDatabase.getDatabase().localFileDao().deleteAllThisPath(rootPath);
            }
            beginListFiles1();
            ConfigApp.isFileReady = true;
            EventBus.getDefault().post(new OnFileLoadEvent(true));
            // Releases the single-run guard so the next task can scan.
            isRunning = false;
        }
    }

    /**
     * Static synchronized makes the check and the set one atomic step across instances, so two
     * tasks started together cannot both get through.
     */
    private static synchronized boolean tryStart() {
        if (isRunning) {
            return false;
        }
        isRunning = true;
        return true;
    }

    private void insertFile(File L_file) {
        FileMeta fileMeta = FileMeta.getFileMetaByFile(L_file);
        // Files for which FileMeta returns null are not inserted.
        if (fileMeta != null) {
            AppDatabase.getDatabase().localFileDao().insert(fileMeta);
        }
    }


}
