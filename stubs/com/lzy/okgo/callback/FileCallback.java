// Stand-in for OkGo's FileCallback (not served): writes a successful response body to a file.
// The file is destFileName in destFileDir; a null dir makes destFileName a path of its own, and an
// empty name takes the last segment of the URL.
package com.lzy.okgo.callback;

import android.text.TextUtils;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException(response.code() + " " + response.message());
        }
        String name = destFileName;
        if (TextUtils.isEmpty(name)) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
        }
        File file = new File(destFileDir, name);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Progress progress = new Progress();
        progress.filePath = file.getAbsolutePath();
        progress.totalSize = response.body().contentLength();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                downloadProgress(progress);
            }
        }
        return file;
    }

    /** Called on the download thread after each piece written. */
    public void downloadProgress(Progress progress) {
    }
}
