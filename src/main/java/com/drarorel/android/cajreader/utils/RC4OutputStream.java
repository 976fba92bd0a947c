package com.drarorel.android.cajreader.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encrypts with the RC4 key of RC4InputStream. Nothing is buffered: every write reaches the
 * wrapped stream at once.
 */
public class RC4OutputStream extends FilterOutputStream {

    private final RC4InputStream.Cipher cipher = new RC4InputStream.Cipher();

    public RC4OutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b ^ cipher.next());
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        byte[] buf = new byte[len];
        System.arraycopy(b, off, buf, 0, len);
        cipher.crypt(buf, 0, len);
        out.write(buf, 0, len);
    }
}
