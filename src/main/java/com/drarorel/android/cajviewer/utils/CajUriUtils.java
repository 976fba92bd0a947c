package com.drarorel.android.cajviewer.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.blankj.utilcode.util.UriUtils;
import com.drarorel.android.cajviewer.App;
import com.lzy.MyLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns file: and content: URIs from other apps and the system pickers into files.
 */
public class CajUriUtils {

    /**
     * Copies what the URI points at into the external cache directory under its display name (so
     * the extension is kept). Returns null when it cannot be read.
     */
    public static File copyUri2Cache(Uri uri) {
        Context context = App.getInstance();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, getFileName(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            CajFileUtils.copyFileUsingFileStreams(in, new FileOutputStream(file));
            return file;
        } catch (IOException | SecurityException e) {
            MyLogUtils.log("copyUri2Cache " + uri + ": " + e);
            return null;
        }
    }

    /**
     * The file itself when the URI can be resolved to one, otherwise a copy in the cache.
     */
    public static File cajUri2File(Uri uri) {
        File file = UriUtils.uri2FileNoCacheCopy(uri);
        return file != null ? file : copyUri2Cache(uri);
    }

    private static String getFileName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
            }
        }
        if (name == null) name = uri.getLastPathSegment();
        return name == null ? String.valueOf(System.currentTimeMillis()) : new File(name).getName();
    }
}
