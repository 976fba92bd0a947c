package com.drarorel.huiweiaccount;

import java.net.URLConnection;

/**
 * MIME type of a local file, from its name's extension.
 */
public class MimeType {

    /**
     * An unknown extension gives "application/octet-stream".
     */
    public static String mimeType(java.io.File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }
}
