package com.drarorel.android.cajreader.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP downloads to a file or to memory, run on okhttp's threads. The listener is called on those
 * threads; a job stopped through stop or stopAll reports nothing more.
 */
public class DownloadUtility {

    public interface DownloadListener {
        // total is -1 when the server does not send the length
        void onProgress(DownloadJob job, long total, long current);

        // job.file holds the download, or job.data for downloadToStream
        void onComplete(DownloadJob job);

        void onFailed(DownloadJob job, IOException e);
    }

    public class DownloadJob implements Callback {
        public final String url;
        public final File file;
        public byte[] data;
        private final DownloadListener listener;
        private Call call;

        DownloadJob(String url, File file, DownloadListener listener) {
            this.url = url;
            this.file = file;
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            finish(e);
        }

        @Override
        public void onResponse(Call call, Response response) {
            IOException error = null;
            try {
                if (!response.isSuccessful())
                    throw new IOException("HTTP " + response.code());
                ResponseBody body = response.body();
                // a file is written beside its destination and renamed when complete
                File tmp = file == null ? null : new File(file.getPath() + ".tmp");
                OutputStream out = tmp == null ? new ByteArrayOutputStream() : new FileOutputStream(tmp);
                try {
                    InputStream in = body.byteStream();
                    byte[] buf = new byte[8192];
                    long current = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        current += n;
                        if (listener != null)
                            listener.onProgress(this, body.contentLength(), current);
                    }
                } finally {
                    out.close();
                }
                if (tmp == null) {
                    data = ((ByteArrayOutputStream) out).toByteArray();
                } else {
                    file.delete();
                    if (!tmp.renameTo(file))
                        throw new IOException("cannot write " + file);
                }
            } catch (IOException e) {
                error = e;
                if (file != null)
                    new File(file.getPath() + ".tmp").delete();
            } finally {
                response.close();
            }
            finish(error);
        }

        private void finish(IOException error) {
            synchronized (jobs) {
                jobs.remove(this);
            }
            if (listener == null || call.isCanceled())
                return;
            if (error == null)
                listener.onComplete(this);
            else
                listener.onFailed(this, error);
        }
    }

    private final OkHttpClient client = new OkHttpClient();
    private final List<DownloadJob> jobs = new ArrayList<DownloadJob>();

    public void stop(String url) {
        synchronized (jobs) {
            for (DownloadJob job : jobs) {
                if (job.url.equals(url))
                    job.call.cancel();
            }
        }
    }

    public void stopAll() {
        synchronized (jobs) {
            for (DownloadJob job : jobs)
                job.call.cancel();
        }
    }

    /**
     * Downloads to an .epub file in the temp folder named after the url.
     */
    public DownloadJob downloadEpub(String url, String POST, boolean forceUpdate, DownloadListener listener) {
        File file = new File(System.getProperty("java.io.tmpdir"), Integer.toHexString(url.hashCode()) + ".epub");
        return downloadToFile(url, file.getPath(), POST, forceUpdate, listener);
    }

    /**
     * POST, when not null, is sent as a form body. Without forceUpdate an existing file counts as
     * downloaded and completes at once.
     */
    public DownloadJob downloadToFile(String url, String destFilePath, String POST, boolean forceUpdate,
                                      DownloadListener listener) {
        DownloadJob job = new DownloadJob(url, new File(destFilePath), listener);
        if (!forceUpdate && job.file.exists()) {
            if (listener != null)
                listener.onComplete(job);
            return job;
        }
        return start(job, POST);
    }

    public DownloadJob downloadToStream(String url, DownloadListener listener) {
        return start(new DownloadJob(url, null, listener), null);
    }

    private DownloadJob start(DownloadJob job, String POST) {
        Request.Builder builder = new Request.Builder().url(job.url);
        if (POST != null)
            builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), POST));
        synchronized (jobs) {
            job.call = client.newCall(builder.build());
            jobs.add(job);
        }
        job.call.enqueue(job);
        return job;
    }
}
