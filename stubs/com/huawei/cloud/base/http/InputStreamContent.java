// Stand-in for the cloud-drive SDK (not served): upload content read from a stream.
package com.huawei.cloud.base.http;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * With a length set, exactly that many bytes at most are taken from the stream.
 */
public class InputStreamContent extends AbstractInputStreamContent {

    private final InputStream inputStream;
    private long length = -1;

    public InputStreamContent(String type, InputStream inputStream) {
        super(type);
        this.inputStream = inputStream;
    }

    public InputStreamContent setLength(long length) {
        this.length = length;
        return this;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (length < 0) {
            return inputStream;
        }
        return new FilterInputStream(inputStream) {
            long left = length;

            @Override
            public int read() throws IOException {
                if (left <= 0) {
                    return -1;
                }
                int b = super.read();
                if (b >= 0) {
                    left--;
                }
                return b;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (left <= 0) {
                    return -1;
                }
                int n = super.read(b, off, (int) Math.min(len, left));
                if (n > 0) {
                    left -= n;
                }
                return n;
            }
        };
    }
}
