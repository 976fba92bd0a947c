package com.drarorel.android.cajviewer.inter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.drarorel.android.cajviewer.bean.CnkiUserInfo;
import com.drarorel.android.cajviewer.bean.TranslateDb;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.translate.TranslateOnLoadListener;
import com.drarorel.android.cajviewer.cajlib.translate.TranslateUtils;
import com.drarorel.android.cajviewer.cajlib.util.OkhttpUtils;
import com.drarorel.android.cajviewer.cajlib.util.OnStringLoadListener;
import com.drarorel.android.cajviewer.db.AppDatabase;
import com.drarorel.android.cajviewer.event.OnTranslateLoadEvent;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.utils.ToastUtils;

import java.io.File;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks for a translation screen. The default methods run the permission query, the cache
 * lookup and the database record.
 */
public interface InterTranslateing {
    String getFileShowName();

    int getmPageCount();

    void onTranslateSucceed(String htmlPath);

    void onTranslatefailed();

    void onTranslateing(int progress);

    void onbeginGoNetTranslate();

    default void beginToTranslate(String path) {
        // 计算并转换为小写
        String md5 = FileUtils.getFileMD5ToString(path).toLowerCase();

        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                // With no network a toast is shown and the screen hears of the failure on the main
                // thread.
                if (!NetworkUtils.isAvailable()) {
                    ToastUtils.toast("网络连接失败，请检查您的网络！");
                    new Handler(Looper.getMainLooper()).post(InterTranslateing.this::onTranslatefailed);
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("purpose", "basictranslation");
                    jsonObject.put("src", md5);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                OkhttpUtils.getInstance().getPostRequest("https://translate.example/cajms/permission/query", jsonObject.toString(), new OnStringLoadListener() {

                    @Override
                    public void OnLoadSucceeded(String url, JSONObject object) {
                        // A non-empty data field is stored as the user guid before translating. If
                        // it is empty, a toast is shown and the translation fails.
                        String guid = object.optString("data");
                        if (!TextUtils.isEmpty(guid)) {
                            CnkiUserUtils.getCnkiUserInfo().guid = guid;
                            ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // Always passes isUserClick as true, so a missing cache always
                                    // starts a network translation.
                                    beginToTranslate1(true, path, md5);
                                }
                            });
                        } else {
                            ToastUtils.toast("翻译失败");
                            onTranslatefailed();
                        }
                    }

                    @Override
                    public void OnLoadFailed(String message) {
                        ToastUtils.toast(TextUtils.isEmpty(message) ? "翻译失败" : message);
                        onTranslatefailed();
                    }
                });
            }
        });
    }


    /**
     * Three cases. A succeeded record with complete HTML files reports success at once. A record
     * marked failed whose files are complete is repaired to succeeded and the list is refreshed.
     * Anything else starts a network translation, but only when isUserClick is true.
     */
    default void beginToTranslate1(boolean isUserClick, String path, String md5) {

        File dir = new File(CAJManager.getInstance().getTranslatePath() + File.separator + md5);
        TranslateDb fileMetaByMD5 = AppDatabase.getDatabase().translateDao().getFileByMd5AndUserID(md5, CnkiUserInfo.getTranslate_userid());
        if (fileMetaByMD5 != null && fileMetaByMD5.getIssucceed() == 1 && CajFileUtils.checkHtmlFile(dir.getAbsolutePath())) {
            onTranslateSucceed(dir.getAbsolutePath());
        } else if (fileMetaByMD5 != null && fileMetaByMD5.getIssucceed() == 0 && dir.exists() && CajFileUtils.checkHtmlFile(dir.getAbsolutePath())) {
            fileMetaByMD5.setIssucceed(1);
            AppDatabase.getDatabase().translateDao().update(fileMetaByMD5);
            EventBus.getDefault().post(new OnTranslateLoadEvent(true));
            onTranslateSucceed(dir.getAbsolutePath());
        } else {
           if (!isUserClick)  return;

            onbeginGoNetTranslate();
            // The row is written as not succeeded with an empty path before the request, so a
            // translation in progress already shows up as a record.
            toInsertDb(md5, path, "", false, getFileShowName());
            TranslateUtils.toStartTranlation();
            TranslateUtils.setUrlToGetRecource(path, new TranslateOnLoadListener() {
                @Override
                public void OnTranslateSuccessed(String htmlpath) {
                    onTranslateSucceed(htmlpath);
                    // The success callback fires first. The row update runs later on a worker
                    // thread.
                    toInsertDb(md5, path, htmlpath, true, getFileShowName());
                }

                @Override
                public void OnTranslateing(int pre) {
                    onTranslateing(pre);
                }

                @Override
                public void OnTranslatefaied(String msg) {
                    onTranslatefailed();
                    // Failure resets the row to not succeeded with an empty path.
                    toInsertDb(md5, path, "", false, getFileShowName());
                }
            });
        }
    }

    /**
     * 数据库操作
     *
     * @param md5
     * @param path
     * @param htmlpath
     */
    default void toInsertDb(String md5, String path, String htmlpath, boolean issucceed, String name) {
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                TranslateDb fileMetaByMD51 = AppDatabase.getDatabase().translateDao().getFileByMd5AndUserID(md5, CnkiUserInfo.getTranslate_userid());
                if (fileMetaByMD51 == null) {
                    File file = new File(path);
                    TranslateDb translateDb = TranslateDb.getFileMetaByFile(file, name);
                    translateDb.setIssucceed(issucceed ? 1 : 0);
                    translateDb.setUserid(CnkiUserInfo.getTranslate_userid());
                    translateDb.setTranslatetime(new Date());
                    translateDb.setPages(getmPageCount());
                    translateDb.setMd5(md5);
                    translateDb.setTranslatepath(htmlpath);
                    AppDatabase.getDatabase().translateDao().insert(translateDb);
                    EventBus.getDefault().post(new OnTranslateLoadEvent(true));
                } else {
                    fileMetaByMD51.setIssucceed(issucceed ? 1 : 0);
                    fileMetaByMD51.setTranslatepath(htmlpath);
                    AppDatabase.getDatabase().translateDao().update(fileMetaByMD51);
                    EventBus.getDefault().post(new OnTranslateLoadEvent(true));
                }
            }
        });
    }
}
