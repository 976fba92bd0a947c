// Stand-in for the cloud-drive SDK (not served): common base of the upload contents.
package com.huawei.cloud.base.http;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractInputStreamContent {

    private final String type;

    protected AbstractInputStreamContent(String type) {
        this.type = type;
    }

    /**
     * MIME type of the content; may be null.
     */
    public String getType() {
        return type;
    }

    /**
     * A new stream over the bytes to upload; the caller closes it.
     */
    public abstract InputStream getInputStream() throws IOException;
}
