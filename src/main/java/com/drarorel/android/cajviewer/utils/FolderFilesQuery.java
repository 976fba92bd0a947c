/*
 * Finds the files that MediaStore indexes under a folder on the external volume by matching
 * RELATIVE_PATH against a LIKE pattern, so subfolders are included. getRelativePathPattern turns
 * an absolute path under /storage/emulated/0 into that column's form. Both query methods use it,
 * sort by display name and build java.io.File objects from the DATA column. Errors are logged
 * under the "FileQuery" tag and swallowed, and a non-null cursor is closed in finally.
 */
package com.drarorel.android.cajviewer.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询指定文件夹里的所有文件
 */
public class FolderFilesQuery {

    /**
     * 查询指定文件夹中的所有文件
     */
    public static List<File> getFilesInFolder(ContentResolver contentResolver,String folderPath) {
        // RELATIVE_PATH is a MediaStore column that Android provides from API level 29.
        Cursor cursor = null;
        List<File> result=new ArrayList<>();
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE
        };

        // 选择条件：专门查询指定文件夹下的文件
        String selection = MediaStore.Files.FileColumns.RELATIVE_PATH + " LIKE ?";

        // 选择参数：为了匹配指定文件夹及其子文件夹
        String selectionArgs[] = {getRelativePathPattern(folderPath)};

        // 排序方式
        String sortOrder = MediaStore.Files.FileColumns.DISPLAY_NAME + " ASC";

        try {
            Uri queryUri = MediaStore.Files.getContentUri("external");

            // For the input "/storage/emulated/0/Download" the LIKE argument is "Download/%",
            // which matches "Download/" itself and every folder beneath it.
            cursor = contentResolver.query(
                    queryUri,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
            );

            if (cursor != null) {
                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
                int mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
                int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);

                // The name, MIME type and size are read only for the debug log line below.
                while (cursor.moveToNext()) {
                    String path = cursor.getString(pathColumn);
                    String name = cursor.getString(nameColumn);
                    String mimeType = cursor.getString(mimeTypeColumn);
                    long size = cursor.getLong(sizeColumn);

                    // Only rows with a non-null MIME type are returned; the others are dropped
                    // without a log line.
                    if(mimeType!=null)
                    {
                        result.add(new File(path));
                        Log.d("FileQuery", "Found file: " + name + ", Path: " + path + ", Size: " + size + ", Type: " + mimeType);
                    }

                }
            }
        } catch (Exception e) {
            Log.e("FileQuery", "Error querying files: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
    /**
     * 获取相对路径匹配模式
     */
    private static String getRelativePathPattern(String folderPath) {
        // 移除可能的Android外部存储前缀
        if (folderPath.equals("/storage/emulated/0") || folderPath.startsWith("/storage/emulated/0/")) {
            // The prefix "/storage/emulated/0" is 19 characters long. So
            // "/storage/emulated/0/Download" becomes "/Download", then "/Download/", and finally
            // "Download/" after the loop below. The root path itself goes "" then "/" then "",
            // which gives the pattern "%" that matches every folder.
            folderPath = folderPath.substring(19);

            // 确保路径以/结尾
            if (!folderPath.endsWith("/")) {
                folderPath += "/";
            }
        }

        // 相对路径不以/开头
        while (folderPath.startsWith("/")) {
            // Every leading slash is removed. A path outside the emulated prefix, such as
            // "/sdcard/Docs", gets no trailing slash appended and becomes the pattern
            // "sdcard/Docs%".
            folderPath = folderPath.substring(1);
        }

        // 返回匹配模式，包含子文件夹
        return folderPath + "%";
    }

    /**
     * 带文件类型过滤的文件夹查询
     */
    public static List<File> getFilesInFolderByType(ContentResolver contentResolver,String folderPath, String mimeTypePattern) {
        Cursor cursor = null;
        List<File> result=new ArrayList<>();
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE
        };

        // 组合条件：文件夹路径 + MIME类型
        String selection = MediaStore.Files.FileColumns.RELATIVE_PATH + " LIKE ?" +
                " AND " + MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ?";

        // The caller's pattern goes straight into LIKE, so "application/pdf" matches one type
        // while "image/%" matches every image type.
        String selectionArgs[] = {
                getRelativePathPattern(folderPath),
                mimeTypePattern  //查询的文件格式
        };

        String sortOrder = MediaStore.Files.FileColumns.DISPLAY_NAME + " ASC";

        try {
            Uri queryUri = MediaStore.Files.getContentUri("external");

            cursor = contentResolver.query(
                    queryUri,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
            );

            if (cursor != null) {
                // No MIME-type null check is needed here because a null MIME type never satisfies
                // the LIKE condition, so such rows never reach the cursor.
                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(pathColumn);
                    result.add(new File(path));
                }
            }
        } catch (Exception e) {
            // As in getFilesInFolder, the list collected before the error is returned.
            Log.e("FileQuery", "Error querying files by type: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
