// Stand-in for the cloud-drive SDK (not served): one page of a file query.
package com.huawei.cloud.services.drive.model;

import java.util.List;

public class FileList {

    private final List<File> files;
    private final String nextCursor;

    public FileList(List<File> files, String nextCursor) {
        this.files = files;
        this.nextCursor = nextCursor;
    }

    public List<File> getFiles() {
        return files;
    }

    /**
     * Cursor of the next page; null on the last page.
     */
    public String getNextCursor() {
        return nextCursor;
    }
}
