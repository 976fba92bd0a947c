/*
 * Keeps the current user's download list in memory and mirrors it to a json file in a folder
 * derived from the user name. On login, downloads are stopped, the folder and file are created and
 * the file is read into the cache. Each later change (update, insert or delete) edits the
 * in-memory list and then rewrites the whole file. One shared instance is created lazily by
 * getDownloadManager.
 */
package com.drarorel.android.cajviewer.cajlib;

import android.text.TextUtils;

import com.drarorel.android.cajviewer.cajlib.util.FileUtil;
import com.drarorel.android.cajviewer.cajlib.util.GsonUtils;
import com.drarorel.android.cajviewer.cajlib.util.MD5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 下载管理
 *
 */
public class AcademicDownloadManager {

    private String username = ""; //登陆的用户名
    private String savePath = ""; //保存路径
    /**
     * Derived from savePath in reCreateSavePath; it is empty until that runs.
     */
    private String textPath = ""; //保存下载数据的json文件路径
    /**
     * Replaced, not reused, each time readDownloadLocal parses the file.
     */
    private AcademicDownloadBean academicDownloadBean = new AcademicDownloadBean(); //下载数据缓存


    private static AcademicDownloadManager downloadManager;

    public static AcademicDownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new AcademicDownloadManager();
        }
        return downloadManager;
    }

    public AcademicDownloadBean getAcademicDownloadBean() {
        return academicDownloadBean;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * 登录后，停止所有下载，按用户名重建保存路径，并读取本地下载数据
     *
     */
    public void downloadOperateLogined(String userInfo) {
        //停止下载，并重置下载信息
        DownloadBooks.getDownloadUtility().stopAll();
        CAJManager.getInstance().setEmptyManager();
        // The paths change only after the downloads have stopped and CAJManager is reset; then the
        // new user's json replaces the cache.
        reCreateSavePath(userInfo);
        try {
            readDownloadLocal(textPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户名称获取 path，生成path目录
     */
    public void reCreateSavePath(String userName) {
        // For a name "u1" this gives getCZDataPath() + "/" + md5("u1") + "/academic/", and
        // textPath is that folder plus "download.json". The same name always maps to the same
        // folder.
        savePath = FileUtil.getCZDataPath() + "/" + MD5.md5(userName) + "/academic/";
        textPath = savePath + "download.json";
        // The folder is made before the file, because createNewFile needs its parent to exist.
        initSavePath(savePath);
        initTextPath(textPath);
    }

    /**
     * 初始化保存路径
     *
     * @param savePath 保存路径
     */
    private void initSavePath(String savePath) {
        File path = new File(savePath);

        if (!path.exists()) {
            path.mkdirs();
        }
    }

    /**
     * 初始化文件
     *
     * @param s 文件路径
     */
    private void initTextPath(String s) {
        File file = new File(s);
        if (!file.exists()) {
            try {
                // A new empty file reads back as an empty string, which stringTrans turns into an
                // empty list.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从本地文件中读取json数据，转化为bean数据结构
     *
     * @param path            文件路径
     */
    public void readDownloadLocal(String path) {
        try {
            String res = "";
            File file = new File(path);
            // The buffer is sized to the file length and filled by a single read call.
            int length = (int) file.length();
            byte[] data = new byte[length];
            FileInputStream fis = new FileInputStream(file);
            fis.read(data);
            fis.close();
            // The clear empties the list of the bean being replaced, so a caller still holding the
            // old bean from getAcademicDownloadBean sees no entries. If the read fails earlier,
            // the cache is left unchanged.
            res = new String(data, "UTF-8");
            // 获取本地缓存后，数据转化前，清空list
            academicDownloadBean.setEmptyBeans();
            // json至bean的转换
            academicDownloadBean = stringTrans(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * json至bean的转换，状态为 0 的项改为 -1
     *
     * @param res json 字符串
     * @return 转换后的数据
     */
    public AcademicDownloadBean stringTrans(String res) {
        AcademicDownloadBean info = new AcademicDownloadBean();
        // Blank or whitespace-only text skips Gson and returns a fresh empty bean.
        if (!TextUtils.isEmpty(res.trim())) {
            info.setEmptyBeans();
            info = GsonUtils.fromJson(res, AcademicDownloadBean.class);
            for (AcademicBookBean bookMarkBean : info.databeans) {
                // The same -1 is what getDownloadState reports for an unknown id.
                if (bookMarkBean.downloadState == 0) {
                    bookMarkBean.downloadState = -1;
                }
            }
        }
        return info;
    }

    /**
     * 将 downloadBean 数据转为 json 串，并保存路径 textPath
     */
    public void saveJsonToLocal() {
        String bote;
        FileOutputStream fileos;
        BufferedOutputStream bos;
        bote = GsonUtils.tojson(academicDownloadBean);
        try {
            File file = new File(textPath);
            // Opening without append truncates the file, so it always holds exactly the current
            // list.
            fileos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fileos);
            bos.write(bote.getBytes());
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新 bean 信息，并同步本地，集合中已有则替换，无则添加到开头
     *
     * @param academicBookBean 要更新的数据
     */
    public void modifyLocalAndCache(AcademicBookBean academicBookBean) {
        boolean add = false;
        List<AcademicBookBean> databeans = academicDownloadBean.databeans;
        // Entries are matched by bookmarkId. Example: [A,B] updated with B' gives [A,B']; adding C
        // then gives [C,A,B'].
        for (int i = 0; i < databeans.size(); i++) {
            if ((databeans.get(i) != null) && !TextUtils.isEmpty(databeans.get(i).bookmarkId) && databeans.get(i).bookmarkId.equals(academicBookBean.bookmarkId)) {
                //更新bean
                add = true;
                // Removing and re-adding at the same index keeps the entry's position.
                databeans.remove(i);
                databeans.add(i, academicBookBean);
                break;
            }
        }
        // A new entry goes to the front, so the newest additions are listed first.
        if (!add) {
            //添加bean
            databeans.add(0, academicBookBean);
        }
        // The file is rewritten after every update or insert.
        saveJsonToLocal();
    }

    /**
     * 根据 id，查询对应的 Bookmark 信息
     *
     * @param bookmarkId 编号id
     * @return 查到的数据，未找到时为新建的空数据
     */
    public AcademicBookBean queryBookFromDownloaded(String bookmarkId) {
        // When no entry matches, a new bean with null fields is returned, never null. When one
        // matches, the cached object itself is returned, so edits to it change the cache.
        AcademicBookBean bookMarkBean = new AcademicBookBean();
        if (bookmarkId != null && !TextUtils.isEmpty(bookmarkId)) {
            for (AcademicBookBean b : academicDownloadBean.databeans) {
                if (!TextUtils.isEmpty(b.bookmarkId) &&
                        b.bookmarkId.equals(bookmarkId)) {
                    // 查询
                    bookMarkBean = b;
                    break;
                }
            }
        }
        return bookMarkBean;
    }

    /**
     * 根据选中的删除，删除本地对应的，删除数据缓存中对应数据
     *
     * @param bookMarkBean 选中的数据
     */
    public void deleteSelectedBookmark(AcademicBookBean bookMarkBean) {
        try {
            String filename = bookMarkBean.filename;
            // The cover is deleted only when filename is set. Exceptions here are swallowed, so
            // the cache removal below still runs.
            if (!TextUtils.isEmpty(filename)) {
                File file = new File(filename);
                if (file.exists()) {
                    file.delete();
                }
                //删除封面
                File image = new File(bookMarkBean.bookmarkImageResource);
                if (image.exists()) {
                    image.delete();
                }
            }
        } catch (Exception e) {
        }

        // Stops the task by its downloadurl, removes the entry with the same id and rewrites the
        // json.
        if (bookMarkBean != null) {
            //停止下载，删除对应bookmark
            DownloadBooks.getDownloadUtility().stop(bookMarkBean.downloadurl);
            //同步本地
            deleteLocalCache(bookMarkBean, academicDownloadBean.databeans);
            saveJsonToLocal();
        }
    }

    /**
     * 根据id删除缓存，删除与 id 相同的项
     *
     * @param bookmarkBean 选中的id
     * @param bookdata     缓存数据
     */
    public void deleteLocalCache(AcademicBookBean bookmarkBean, List<AcademicBookBean> bookdata) {
        // Only the first entry with that id is removed. The method returns right away, so the
        // index shift after the removal never matters.
        for (int i = 0; i < bookdata.size(); i++) {
            if (bookmarkBean.bookmarkId.equals(bookdata.get(i).bookmarkId)) {
                // 此处不停止下载，只是删除已经下载好的，任务管理中选中的文件
                bookdata.remove(i);
                return;
            }
        }
    }


    /**
     * 获取下载状态
     *
     * @param bookMarkId 编号id
     * @return 下载状态，未找到时返回 -1
     */
    public int getDownloadState(String bookMarkId) {
        // Linear scan where the first id match wins; an empty list or no match gives -1.
        if (academicDownloadBean.databeans.size() > 0) {
            for (AcademicBookBean bookMarkBean : academicDownloadBean.databeans) {
                if (bookMarkBean.bookmarkId.equals(bookMarkId)) {
                    return bookMarkBean.downloadState;
                }
            }
        }
        return -1;
    }

}
