// Stand-in for the cloud-drive SDK (not served): downloads a stored file's bytes, whole or in chunks.
package com.huawei.cloud.base.media;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Copies the requested byte range (inclusive at both ends; the whole content by default) to the
 * output stream: in one piece when direct download is enabled, else in chunks of CHUNK_SIZE. The
 * listener is told after each piece. The output stream is flushed, never closed.
 */
public class MediaHttpDownloader {

    public static final int CHUNK_SIZE = 1024 * 1024;

    private long firstByte = 0;
    private long lastByte = Long.MAX_VALUE;
    private boolean directDownloadEnabled = false;
    private MediaHttpDownloaderProgressListener progressListener;
    private long bytesDownloaded;
    private long totalBytes;

    public MediaHttpDownloader setContentRange(long firstByte, long lastByte) {
        this.firstByte = firstByte;
        this.lastByte = lastByte;
        return this;
    }

    public MediaHttpDownloader setDirectDownloadEnabled(boolean directDownloadEnabled) {
        this.directDownloadEnabled = directDownloadEnabled;
        return this;
    }

    public MediaHttpDownloader setProgressListener(MediaHttpDownloaderProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    /**
     * Share of the requested range written so far, from 0.0 to 1.0.
     */
    public double getProgress() {
        return totalBytes == 0 ? 1.0 : (double) bytesDownloaded / totalBytes;
    }

    public void download(File content, OutputStream out) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(content, "r")) {
            long end = Math.min(lastByte, in.length() - 1);
            totalBytes = Math.max(0, end - firstByte + 1);
            bytesDownloaded = 0;
            in.seek(firstByte);
            byte[] buf = new byte[8192];
            while (bytesDownloaded < totalBytes) {
                long piece = directDownloadEnabled ? totalBytes : Math.min(CHUNK_SIZE, totalBytes - bytesDownloaded);
                while (piece > 0) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, piece));
                    if (n < 0) {
                        throw new IOException("content ended early");
                    }
                    out.write(buf, 0, n);
                    piece -= n;
                    bytesDownloaded += n;
                }
                out.flush();
                if (progressListener != null) {
                    progressListener.progressChanged(this);
                }
            }
        }
    }
}
