package com.drarorel.android.cajreader;

/**
 * Callbacks of CAJReaderManager.open, called on the opening thread (progress ones on the manager's
 * handler thread). onOpenFailed may get null when there was nothing to open.
 */
public interface OpenListener {
    void onBeforeOpen(String path);

    void onOpenSuccess(CAJObject handle);

    void onOpenFailed(CAJObject handle);

    // Online files: total and downloaded size in bytes.
    void onDownload(CAJObject handle, int totalSize, int curSize);

    void onDownloadComplete(CAJObject handle);
}
