/*
 * Keeps the per-user list of journal downloads in memory and mirrors it to a download.json file,
 * under a directory built from an MD5 of the user name. downloadOperateLogined must run first. It
 * stops all downloads, resets the CAJ manager, creates the directory and file, and loads the list,
 * turning entries left at state 0 into -1. Later changes go through modifyLocalAndCache and
 * deleteSelectedBookmark, each of which edits the one shared list and then rewrites the whole
 * file. A single instance is created by getDownloadManager on first call and shared with the
 * listeners in DownloadBooks.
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
import java.util.Iterator;
import java.util.List;

public class JournalDownloadManager  {

    private static JournalDownloadManager downloadManager;
    /**
     * Empty until downloadOperateLogined sets it. It ends with a slash so file names can be
     * appended directly.
     */
    private String savePath = "";
    private String textPath = "";
    /**
     * Replaced wholesale on each load, so a reference from getJournalDownloadBean can go stale.
     */
    private JournalDownloadBean journalDownloadBean = new JournalDownloadBean();

    public static  JournalDownloadManager getDownloadManager(){
        if (downloadManager==null){
            downloadManager = new JournalDownloadManager();
        }
        return downloadManager;
    }

    public JournalDownloadBean getJournalDownloadBean(){
        return journalDownloadBean;
    }

    public String getSavePath() {

        return savePath;
    }



    public void downloadOperateLogined(String username) {
        // Downloads and CAJ manager state from the previous user are cleared before the paths
        // switch to the new user's directory.
        DownloadBooks.getDownloadUtility().stopAll();
        CAJManager.getInstance().setEmptyManager();
        reCreateSavePath(username);

        try {
            readDownloadLocal(textPath);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void reCreateSavePath(String name) {
        // For example, user name u gives the data path, then the MD5 of u, then /journal/, with
        // download.json inside.
        savePath = FileUtil.getCZDataPath() + "/" + MD5.md5(name) + "/journal/";
        textPath = savePath + "download.json";
        initSavePath(savePath);
        initTextPath(textPath);
    }

    private void initSavePath(String savePath) {
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void initTextPath(String textPath) {
        File text = new File(textPath);
        if (!text.exists()) {
            try {
                text.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取文件并转化成实体类
     */
    private void readDownloadLocal(String textPath) {
        try {
            File file = new File(textPath);
            // The buffer is sized to the whole file and filled by one read call. A new empty file
            // gives a zero-length array and an empty string.
            byte[] b = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                in.read(b);
            } finally {
                in.close();
            }
            String encoding = "UTF-8";
            String strRead = new String(b, encoding);
            // The old bean's list is cleared before replacement, so a caller still holding it sees
            // no entries.
            journalDownloadBean.setEmptyBeans();
            journalDownloadBean = stringTrans(strRead);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JournalDownloadBean stringTrans(String strRead) {

        JournalDownloadBean downloadLocalBean = new JournalDownloadBean();
        // Blank or whitespace-only text skips parsing and yields a bean with an empty list.
        if (!TextUtils.isEmpty(strRead.trim())) {
            //清空列表中的数据
            downloadLocalBean.setEmptyBeans();
            downloadLocalBean = GsonUtils.fromJson(strRead, JournalDownloadBean.class);
            //修改DownloadState  对于下载中未下完的数据设置其DownloadState为-1 下载错误，可重新下载
            for (JournalBookBean bean : downloadLocalBean.databeans) {
                // State 0 marks a download still in progress at the last save. It becomes -1 so
                // the entry reads as failed and can be fetched again.
                if (bean.downloadState == 0) {
                    bean.downloadState = -1;
                }

            }
        }
        return downloadLocalBean;
    }

    public void saveJsonToLocal() {
        // The file is overwritten, not appended. getBytes uses the platform default charset, UTF-8
        // on Android, matching the decoding in readDownloadLocal.
        String json = GsonUtils.tojson(journalDownloadBean);
        try {
            File textfile = new File(textPath);
            FileOutputStream fileOutputStream = new FileOutputStream(textfile);
            BufferedOutputStream bufferedWriter = new BufferedOutputStream(fileOutputStream);
            try {
                bufferedWriter.write(json.getBytes());
                bufferedWriter.flush();
            } finally {
                bufferedWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改数据缓存
     */
    public void modifyLocalAndCache(JournalBookBean bookBean) {
        List<JournalBookBean> list = journalDownloadBean.databeans;
        boolean isCacheHas = false;
        // The first entry with the same id is replaced at its position, and a new id goes to the
        // front. For [A, B, C], updating B gives [A, B', C] and adding D gives [D, A, B, C].
        for (int i = 0; i < list.size(); i++) {
            JournalBookBean cacheBeans = list.get(i);
            //更改缓存中数据
            if (cacheBeans.bookmarkId.equals(bookBean.bookmarkId)) {
                list.remove(i);
                list.add(i, bookBean);
                isCacheHas = true;
                break;
            }
        }
        // 如果本地缓存中没有，添加到本地缓存
        if (!isCacheHas) {
            list.add(0, bookBean);
        }
        // json缓存写入本地文档
        saveJsonToLocal();

    }

    public JournalBookBean queryBookFromDownloaded(String bookId) {
        // Never returns null. An empty id or no match yields a fresh default bean, so callers
        // check its fields rather than the reference.
        JournalBookBean journalBook = new JournalBookBean();
        if (bookId == null || TextUtils.isEmpty(bookId)) {
            return journalBook;
        }
        for (JournalBookBean journalBook2 : journalDownloadBean.databeans) {
            if (journalBook2.bookmarkId.equals(bookId)) {
                journalBook = journalBook2;
                break;
            }

        }
        return journalBook;
    }

    /**
     * 删除选中的文件
     */
    public void deleteSelectedBookmark(JournalBookBean bookMarkBean) {
        // 删除已下载完成的文件和封面图片
        try {
            String filename = bookMarkBean.filename;
            // Files are removed only when a local path is recorded. Deletion errors are ignored,
            // so the record is still removed below.
            if (!TextUtils.isEmpty(filename)) {
                File file = new File(filename);
                if (file.exists()) {
                    file.delete();
                }
                File filebg = new File(bookMarkBean.bookmarkImageResource);
                if (filebg.exists()) {
                    filebg.delete();
                }
            }
        } catch (Exception e) {
        }
        // Stops any download still writing this entry's file before its record is dropped.
        DownloadBooks.getDownloadUtility().stop(bookMarkBean.downloadurl);
        deleteLocalCache(bookMarkBean, journalDownloadBean.databeans);
        saveJsonToLocal();

    }

    private void deleteLocalCache(JournalBookBean bookMarkBean, List<JournalBookBean> list) {
        // Removes only the first entry with a matching id.
        for (int i = 0; i < list.size(); i++) {
            JournalBookBean collectionNote = list.get(i);
            if (bookMarkBean.bookmarkId.equals(collectionNote.bookmarkId)) {
                list.remove(i);
                break;
            }
        }


    }

}
