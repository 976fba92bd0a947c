package com.drarorel.android.cajreader.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts what RC4OutputStream wrote: RC4 is symmetric, so both apply the same key stream.
 */
public class RC4InputStream extends FilterInputStream {

    // the key of the page-image disk cache; the cache is private to the app
    static final byte[] KEY = "cajreader.pageview.CacheQueue".getBytes();

    private final Cipher cipher = new Cipher();

    public RC4InputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        return b < 0 ? b : (b ^ cipher.next()) & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        cipher.crypt(b, off, n);
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        // skipped bytes still advance the key stream
        byte[] buf = new byte[4096];
        long done = 0;
        while (done < n) {
            int r = read(buf, 0, (int) Math.min(buf.length, n - done));
            if (r < 0)
                break;
            done += r;
        }
        return done;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    /** RC4 key stream from KEY. */
    static final class Cipher {
        private final int[] s = new int[256];
        private int i, j;

        Cipher() {
            for (int k = 0; k < 256; k++)
                s[k] = k;
            for (int k = 0, m = 0; k < 256; k++) {
                m = (m + s[k] + (KEY[k % KEY.length] & 0xff)) & 0xff;
                int t = s[k];
                s[k] = s[m];
                s[m] = t;
            }
        }

        int next() {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            return s[(s[i] + s[j]) & 0xff];
        }

        void crypt(byte[] b, int off, int len) {
            for (int k = 0; k < len; k++)
                b[off + k] ^= next();
        }
    }
}
