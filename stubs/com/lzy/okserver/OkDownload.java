// Stand-in for OkServer's OkDownload (not served): the download tasks by tag, and the folder that
// new downloads go to.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OkDownload {
    private static final OkDownload instance = new OkDownload();

    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private String folder;

    public static OkDownload getInstance() {
        return instance;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }

    /** A new task that downloads with request into the current folder. */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        Progress progress = new Progress();
        progress.tag = tag;
        progress.folder = instance.folder;
        progress.request = request;
        DownloadTask task = new DownloadTask(progress);
        instance.tasks.put(tag, task);
        return task;
    }

    /** The task of a saved progress: the live one while this run has it, else one made from it. */
    public static DownloadTask restore(Progress progress) {
        DownloadTask task = instance.tasks.get(progress.tag);
        if (task == null) {
            task = new DownloadTask(progress).save();
            instance.tasks.put(progress.tag, task);
        }
        return task;
    }
}
