package com.drarorel.android.cajviewer.cajlib.translate;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.FileUtils;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.util.AuthUtils;
import com.drarorel.android.cajviewer.cajlib.util.GsonUtils;
import com.drarorel.android.cajviewer.cajlib.util.OkhttpUtils;
import com.drarorel.android.cajviewer.cajlib.util.OnLoadListener;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;

/**
 * Full-text translation of one file: upload it, poll translate/state until the server is done,
 * then fetch the result files into CAJManager.getTranslatePath()/<md5> (the viewer pages come from
 * assets where the server sends none). The listener is called on the main thread.
 */
public class TranslateUtils {
    private static final String URL_RESULT = "https://service.example/cajms/translate/result";
    private static final long POLL_INTERVAL = 1000;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Bumped by start and stop. A run goes on only while the number it began with is current, so
     * after a stop its listener hears nothing more, even when a new run has begun.
     */
    private static volatile int run;

    public static void toStartTranlation() {
        run++;
    }

    public static void toStopTranlation() {
        run++;
    }

    public static void setUrlToGetRecource(String filePath, TranslateOnLoadListener listener) {
        final int myRun = run;
        File file = new File(filePath);
        String md5 = FileUtils.getFileMD5ToString(filePath).toLowerCase();
        String ext = FileUtils.getFileExtension(file);
        File dir = new File(CAJManager.getInstance().getTranslatePath() + File.separator + md5);
        OkhttpUtils.getInstance().toUploafTrnslateFile(file, md5, new OnLoadListener<String>() {
            @Override
            public void OnLoadSucceeded(String result) {
                if (myRun != run) return;
                // The upload reply has the same code / message shape as the state reply.
                TranslateResponse reply = GsonUtils.fromJson(result, TranslateResponse.class);
                if (reply == null || reply.code != 200) {
                    listener.OnTranslatefaied(reply == null ? "" : reply.message);
                } else {
                    poll(myRun, md5, ext, dir, listener);
                }
            }

            @Override
            public void OnLoadFailed(String error) {
                if (myRun == run) listener.OnTranslatefaied(error);
            }
        });
    }

    private static void poll(int myRun, String md5, String ext, File dir, TranslateOnLoadListener listener) {
        if (myRun != run) return;
        OkhttpUtils.getInstance().setUrlToGetRecource(md5, ext, new OnLoadListener<TranslateResponse>() {
            @Override
            public void OnLoadSucceeded(TranslateResponse response) {
                if (myRun != run) return;
                if (response == null || response.code != 200 || response.data == null
                        || TranslateResponse.STATE_FAILED.equals(response.data.state)) {
                    listener.OnTranslatefaied(response == null ? "" : response.message);
                } else if (TranslateResponse.STATE_FINISHED.equals(response.data.state)) {
                    fetch(myRun, md5 + "." + ext, dir, response.data.files, 0, listener);
                } else {
                    listener.OnTranslateing(response.data.progress);
                    handler.postDelayed(() -> poll(myRun, md5, ext, dir, listener), POLL_INTERVAL);
                }
            }

            @Override
            public void OnLoadFailed(String error) {
                if (myRun == run) listener.OnTranslatefaied(error);
            }
        });
    }

    /**
     * Fetches files[i] and then the next, one at a time; after the last one the result directory
     * must be complete.
     */
    private static void fetch(int myRun, String src, File dir, List<String> files, int i, TranslateOnLoadListener listener) {
        if (myRun != run) return;
        if (files == null || i == files.size()) {
            CajFileUtils.initHtmlFile();
            if (CajFileUtils.checkHtmlFile(dir.getAbsolutePath())) {
                listener.OnTranslateSuccessed(dir.getAbsolutePath());
            } else {
                listener.OnTranslatefaied("");
            }
            return;
        }
        FileUtils.createOrExistsDir(new File(dir, files.get(i)).getParentFile());
        // Same headers as the app's other requests (OkhttpUtils).
        OkGo.<File>get(URL_RESULT + "?src=" + Uri.encode(src) + "&file=" + Uri.encode(files.get(i)))
                .headers("CloudAuth", AuthUtils.GetCloudAccessToken(CAJManager.getmApplication()))
                .headers("usertoken", CnkiUserUtils.isCnkiLogined() ? CnkiUserUtils.getCnkiUserInfo().usertoken : "")
                .headers("guid", CnkiUserUtils.isCnkiLogined() ? CnkiUserUtils.getCnkiUserInfo().guid : "")
                .execute(new FileCallback(dir.getAbsolutePath(), files.get(i)) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        fetch(myRun, src, dir, files, i + 1, listener);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        if (myRun == run) listener.OnTranslatefaied(response.message());
                    }
                });
    }
}
