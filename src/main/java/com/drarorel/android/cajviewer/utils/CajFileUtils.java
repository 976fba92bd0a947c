package com.drarorel.android.cajviewer.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.DicConfigBean;
import com.drarorel.android.cajviewer.config.Ikeys;
import com.drarorel.android.cajviewer.config.SDFileFolderConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.MyLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

/**
 * File rules of the app: supported types, the watched folders, the translation viewer files.
 */
public class CajFileUtils {
    /**
     * A translation result directory (translate path + "/" + md5) is shown through one of these
     * two pages, which read text/textStruct.js. initHtmlFile copies them from assets/translate/.
     */
    private static final String[] HTML_FILES = {"compare.html", "mobile.html"};
    private static final String TEXT_STRUCT = "text/textStruct.js";

    /**
     * True when the extension after the last dot (any case) is one of the config's filetype
     * entries. Takes a file name or a whole path; "a.PDF" and "/x/a.pdf" both count as pdf.
     */
    public static boolean isSupportedFile(String nameOrPath) {
        if (TextUtils.isEmpty(nameOrPath)) return false;
        int dot = nameOrPath.lastIndexOf('.');
        if (dot < 0) return false;
        String ext = nameOrPath.substring(dot + 1).toLowerCase(Locale.ROOT);
        return ConfigApp.getDicConfigBean().getFilefilter().getFiletype().contains(ext);
    }

    /**
     * Full path of a folder picked by name: "1234-5678/Music" (a volume id first) is on that
     * volume under /storage, anything else, e.g. "Download/papers", is under primary storage.
     */
    public static String getFullpathByName(String name) {
        if (name.matches("[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}(/.*)?")) {
            return "/storage/" + name;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + name;
    }

    /**
     * Loads the watched folders: the list saved by setFolderConfig if there is one, otherwise
     * (once, while the list is empty) one fixed folder per supportedfolders entry of the config.
     * The list is filled in place, so views holding it see the change.
     */
    public static void initFolderConfig() {
        DicConfigBean filter = ConfigApp.getDicConfigBean().getFilefilter();
        List<SDFileFolderConfig> list = filter.getListFolderConfig();
        String saved = SPUtil.getInstance().getString(Ikeys.KEY_FOLDER_CONFIG);
        if (!TextUtils.isEmpty(saved)) {
            List<SDFileFolderConfig> savedList = new Gson().fromJson(saved, new TypeToken<List<SDFileFolderConfig>>() {
            }.getType());
            list.clear();
            list.addAll(savedList);
        } else if (list.isEmpty()) {
            List<String> folders = filter.getSupportedfolders();
            for (int i = 0; i < folders.size(); i++) {
                SDFileFolderConfig folder = new SDFileFolderConfig();
                folder.showName = folders.get(i);
                folder.realPath = getFullpathByName(folders.get(i));
                folder.order = i;
                list.add(folder);
            }
        }
    }

    /**
     * Saves the current watched-folder list, after a folder was added or removed.
     */
    public static void setFolderConfig() {
        SPUtil.getInstance().putString(Ikeys.KEY_FOLDER_CONFIG,
                new Gson().toJson(ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig()));
    }

    /**
     * Puts the viewer pages into every translation result directory of the current user that
     * lacks them. Runs off the main thread at start and after log-in (the path is per user).
     */
    public static void initHtmlFile() {
        File[] dirs = new File(CAJManager.getInstance().getTranslatePath()).listFiles(File::isDirectory);
        if (dirs == null) return;
        for (File dir : dirs) {
            for (String name : HTML_FILES) {
                File html = new File(dir, name);
                if (html.exists()) continue;
                try (InputStream in = CAJManager.getmApplication().getAssets().open("translate/" + name)) {
                    copyFileUsingFileStreams(in, new FileOutputStream(html));
                } catch (IOException e) {
                    MyLogUtils.log("initHtmlFile " + html + ": " + e);
                }
            }
        }
    }

    /**
     * A translation result can be shown when its directory holds both viewer pages and the text
     * structure they read.
     */
    public static boolean checkHtmlFile(String dir) {
        for (String name : HTML_FILES) {
            if (!new File(dir, name).isFile()) return false;
        }
        return new File(dir, TEXT_STRUCT).isFile();
    }

    public static void copyFileUsingFileStreams(File source, File dest) throws IOException {
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source)) {
            copyFileUsingFileStreams(in, new FileOutputStream(dest));
        }
    }

    /**
     * Copies everything and closes both streams.
     */
    public static void copyFileUsingFileStreams(InputStream input, OutputStream output) throws IOException {
        try (InputStream in = input; OutputStream out = output) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Offers the file to other apps through the app's FileProvider.
     */
    public static void shareFile(Activity activity, String path) {
        File file = new File(path);
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        intent.setType(type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享文件"));
    }

    /**
     * False when the source is missing, the target already exists or the move fails.
     */
    public static boolean renameFile(String from, String to) {
        File src = new File(from);
        File dest = new File(to);
        return src.exists() && !dest.exists() && src.renameTo(dest);
    }
}
