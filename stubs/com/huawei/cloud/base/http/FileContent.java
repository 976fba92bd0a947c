// Stand-in for the cloud-drive SDK (not served): upload content read from a local file.
package com.huawei.cloud.base.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileContent extends AbstractInputStreamContent {

    private final File file;

    public FileContent(String type, File file) {
        super(type);
        this.file = file;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }
}
