/*
 * Builds the app's storage paths and creates the directories on demand, preferring external
 * storage and falling back to internal storage. Several paths are stacked: getCZDataPath sits
 * under getRootFilePath, and the image, apk and Glide cache folders sit under getCZDataPath. Each
 * getter runs initDir before returning, so a returned directory has been asked to exist. The file
 * also finds the latest change time among a document's notes.
 */
package com.drarorel.android.cajviewer.cajlib.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.note.PageNoteObjects;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtil {

    public static Date getFileLastChangeDate(String filePath) {
        //更改时间检查
        File file = new File(filePath);
        // File.lastModified returns 0 for a missing file, so a bad path yields the epoch date
        // rather than an error.
        Date fileLastUpdate = new Date(file.lastModified());
        return fileLastUpdate;
    }

    /**
     * Loads the notes stored at destPath and returns the latest time found among them. It returns
     * null when there are no notes or when no note has a time.
     */
    public static Date getlastContentChangeDate(String destPath) {
        List<NoteObject> noteObjects = new ArrayList<>();
        SparseArray<PageNoteObjects> pageNotes = new SparseArray<>();
        NoteObject.getNoteList(new File(destPath), noteObjects, pageNotes);
        Date date = null;
        for (NoteObject item : noteObjects) {
            // The first note with a time sets the date. Later notes replace it only when strictly
            // later: sync times 1000 and then 2000 leave 2000 ms.
            if (date == null) {
                if (!TextUtils.isEmpty(item.getSyncTime())) {
                    try {
                        // A sync time is read as epoch milliseconds. A non-numeric value counts as
                        // the current time, so it usually wins the comparison.
                        date = new Date(Long.parseLong(item.getSyncTime()));
                    } catch (NumberFormatException e) {
                        date = new Date();
                    }
                } else if (!TextUtils.isEmpty(item.getDate())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        // Only the first 19 characters are parsed. A shorter string throws
                        // StringIndexOutOfBoundsException, and a badly formatted one is rethrown
                        // as a RuntimeException.
                        date = sdf.parse(item.getDate().substring(0,19));
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }
            } else {
                // Same two sources as above, in the same order: the sync time first, and the date
                // text only when the sync time is empty.
                if (!TextUtils.isEmpty(item.getSyncTime())) {
                    Date date1 = null;
                    try {
                        date1 = new Date(Long.parseLong(item.getSyncTime()));
                    } catch (NumberFormatException e) {
                        date1 = new Date();
                    }
                    if(date1.compareTo(date) > 0){
                        date = date1;
                    }
                } else if (!TextUtils.isEmpty(item.getDate())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date1 = sdf.parse(item.getDate().substring(0,19));
                        if(date1.compareTo(date) > 0){
                            date = date1;
                        }
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }
            }

        }
        return date;
    }

    /**
     * 检查是否存在SDCard
     */
    public static boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    public static String getRootFilePath() {
        if (hasSDCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();// 获取跟目录
        } else {
            // Used when external storage is not mounted; points at the system data directory plus
            // "/data".
            return Environment.getDataDirectory().getAbsolutePath() + File.separator + "data";
        }

    }

    /**
     * 获取公共外置存储应用路径
     */
    public static String getExternalFilePath(Context context, String strSavePath) {
        String dirPath = strSavePath;
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            dirPath = context.getExternalFilesDir(strSavePath).getAbsolutePath();
        } else {
            // Without external storage, the same relative name is placed under the app's private
            // files directory.
            dirPath = context.getFilesDir() + File.separator + dirPath;
        }
        File dirPathFile = new File(dirPath);
        if (!dirPathFile.exists()) {
            // The result of mkdirs is ignored, so the path is returned even if creation failed.
            dirPathFile.mkdirs();
        }
        return dirPath;
    }

    public static String getCZDataPath() {
        // The app folder is named by PackageInfoUtil.getPackageName, so each package gets its own
        // folder under TTKN.
        String filePath = getRootFilePath() + File.separator + "TTKN" + File.separator + PackageInfoUtil.getPackageName();
        initDir(filePath);
        return filePath;
    }

    /**
     * 得到下载目录
     */
    public static String getDownloadDir() {
        String filePath = Environment.getExternalStorageDirectory() + File.separator + PackageInfoUtil.getPackageName();
        initDir(filePath);
        return filePath;
    }

    /**
     * 初始化文件夹
     */
    private static void initDir(String dirPath) {

        File file = new File(dirPath);

        if (!file.exists()) {

            // Failure to create the folder is ignored here too; callers get the path either way.
            file.mkdirs();
        }

    }

    /**
     * 获取缓存图片目录
     */
    public static String getImageCachePath() {
        String filePath = getCZDataPath() + File.separator + "cache" + File.separator + "images";
        initDir(filePath);
        return filePath;
    }

    /**
     * 得到用户头像名称
     */
    public static String getUserAvatarName(String strUserName) {
        // Built from MD5.md5 of the user name, so the same name always maps to the same file name.
        return "avatar" + "_" + MD5.md5(strUserName) + ".jpg";
    }

    /**
     * 获取下载缓存文件路径，不存在时创建
     */
    public static String getDownloadCachePath() {
        String filePath = getDownloadDir() + File.separator + "download.txt";

        File file = new File(filePath);

        if (!file.exists()) {

            try {
                // Creates an empty download.txt the first time it is asked for. If that fails, the
                // error is printed and the path is still returned.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return  filePath;
    }

    public static String getApkDir() {
        String filePath = getCZDataPath() + File.separator + "apk";
        initDir(filePath);

        return filePath;
    }

    public static String getGlideImageCacheDir()
    {
        String filePath = getCZDataPath() + File.separator + "cache" + File.separator + "glideImages";
        initDir(filePath);

        return filePath;
    }
}
