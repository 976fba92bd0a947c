// Stand-in for OkServer's DownloadTask (not served): downloads progress.request into
// progress.folder (file named after the URL), keeps progress up to date (and saved, once save() was
// called) and tells its listeners on the main thread.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadTask {
    public Progress progress;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private boolean saved;
    private volatile boolean running;

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask save() {
        saved = true;
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        Handler main = new Handler(Looper.getMainLooper());
        setStatus(Progress.LOADING);
        main.post(() -> {
            for (DownloadListener listener : listeners) listener.onStart(progress);
        });
        progress.request.execute(new FileCallback(progress.folder, null) {
            // At most one progress report waits on the main thread at a time.
            private final AtomicBoolean pending = new AtomicBoolean();

            @Override
            public void downloadProgress(Progress file) {
                progress.filePath = file.filePath;
                progress.currentSize = file.currentSize;
                progress.totalSize = file.totalSize;
                if (pending.compareAndSet(false, true)) {
                    main.post(() -> {
                        pending.set(false);
                        for (DownloadListener listener : listeners) listener.onProgress(progress);
                    });
                }
            }

            @Override
            public void onSuccess(Response<File> response) {
                running = false;
                progress.filePath = response.body().getAbsolutePath();
                setStatus(Progress.FINISH);
                for (DownloadListener listener : listeners) listener.onFinish(response.body(), progress);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                running = false;
                setStatus(Progress.ERROR);
                for (DownloadListener listener : listeners) listener.onError(progress);
            }
        });
    }

    private void setStatus(int status) {
        progress.status = status;
        if (saved) {
            DownloadManager.getInstance().replace(progress);
        }
    }
}
