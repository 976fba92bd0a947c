package com.drarorel.android.cajviewer.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's external cache directory (files copied from other apps, etc.).
 */
public class CacheUtils {

    /**
     * The size as shown in settings, e.g. "0Byte", "512Byte", "1.50KB", "2.25MB", "1.00GB".
     */
    public static String getCacheSize(Context context) {
        double size = getFolderSize(context.getExternalCacheDir());
        if (size < 1024) return (long) size + "Byte";
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = -1;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[i]);
    }

    public static void cleanExternalCache(Context context) {
        File dir = context.getExternalCacheDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) for (File file : files) delete(file);
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) for (File child : files) size += getFolderSize(child);
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) for (File child : files) delete(child);
        file.delete();
    }
}
