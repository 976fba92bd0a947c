/*
 * Lists files that MediaStore indexes on the external volume and turns each row's DATA path into a
 * java.io.File. Both queries close their cursor in finally and swallow exceptions. A failure
 * therefore returns whatever was collected before it, often an empty list.
 */
package com.drarorel.android.cajviewer.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static List<File> queryMediaFiles(ContentResolver contentResolver ) {
        Cursor cursor = null;
        List<File> result=new ArrayList<>();
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA
        };
        // Keeps only rows that MediaStore has given some media type, excluding those whose type is
        // MEDIA_TYPE_NONE.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " != ?";
        String[] selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_NONE)};

        try {
            Uri queryUri = MediaStore.Files.getContentUri("external");

            // No sort order is passed, so the list follows whatever order the provider returns.
            cursor = contentResolver.query(
                    queryUri,
                    projection,
                    selection,
                    selectionArgs,
                    null
            );

            if (cursor != null) {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);

                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    String path = cursor.getString(pathColumn);
                    // Rows without a DATA path are skipped rather than turned into a File built
                    // from null.
                    if(path!=null) {
                        result.add(new File(path));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
    /**
     * 查询所有图片文件
     */
    public static List<File> queryImages(ContentResolver contentResolver) {
        Cursor cursor = null;
        List<File> result=new ArrayList<>();
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA
        };

        try {
            // Unlike queryMediaFiles, no selection is applied here, so every image row on the
            // external volume is returned.
            Uri queryUri = MediaStore.Images.Media.getContentUri("external");

            cursor = contentResolver.query(
                    queryUri,
                    projection,
                    null,
                    null,
                    null
            );

            if (cursor != null) {
                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                while (cursor.moveToNext()) {
                    String path = cursor.getString(pathColumn);
                    // Same null-path guard as in queryMediaFiles.
                    if(path!=null)  result.add(new File(path));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
