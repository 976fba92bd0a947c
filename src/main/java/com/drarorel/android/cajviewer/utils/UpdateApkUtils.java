/*
 * Checks for a newer app version and, once the user confirms, downloads the APK and opens the
 * system installer. check loads a JSON description on a pool thread, choosing one of two sources
 * by MainActivity.isVivoPad, and compares its version_code with the installed version code. A
 * newer version brings up a dialog on the UI thread; if version_force is also above the installed
 * version, the dialog cannot be cancelled and has no cancel button. Confirming reuses a download
 * recorded by OkDownload or starts a new one, and on completion installApk hands the file to the
 * installer through the app's FileProvider.
 */
package com.drarorel.android.cajviewer.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.drarorel.android.cajviewer.activity.MainActivity;
import com.drarorel.android.cajviewer.bean.UpdateAppDean;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.util.AuthUtils;
import com.drarorel.android.cajviewer.cajlib.util.GsonUtils;
import com.drarorel.android.cajviewer.cajlib.util.VersionUtils;
import com.drarorel.daynighttheme.R;
import com.lzy.MyLogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

public class UpdateApkUtils {

    private static final String vivoUploadurl = "https://app-updates.example/android.json";
    private static final String exceptvivoUploadurl = "https://app-updates.example/android_exceptvivo.json";
    /**
     * Static, so the one-argument check runs at most once per process; it is set right after the
     * check is scheduled, whatever the result.
     */
    private static boolean isChecked;

    public static void check(Activity activity) {
        if (!isChecked) {
            // The silent form passes false, so no toast appears when the app is already up to
            // date.
            check(activity, false);
            isChecked = true;
        }
    }
    /*
        检测并提示升级
     */
    public static void check(Activity mActivity, boolean Toast) {


        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                // Loading and parsing run off the UI thread; if updateAppDean ends up null,
                // neither branch below runs and the check ends without any message.
                UpdateAppDean updateAppDean = GsonUtils.fromJson(AssetsUtils.loadJson(MainActivity.isVivoPad ? vivoUploadurl : exceptvivoUploadurl), UpdateAppDean.class);
                //版本检测
                int versionCode = VersionUtils.getVerCode(mActivity);

                // Example: an installed version 12 against a remote 12 counts as up to date, while
                // a remote 13 takes the dialog branch.
                if (updateAppDean != null && versionCode >= updateAppDean.getVersion_code()) {

                    if (Toast) {
                        ToastUtils.toast("已是最新版本！");
                    }

                } else if (updateAppDean != null && updateAppDean.getVersion_code() > versionCode) {

                    // The dialog must be built and shown on the UI thread, so the rest moves
                    // there.
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                                    .setIcon(com.drarorel.android.cajviewer.R.mipmap.logo)
                                    .setTitle(R.string.text_prompt_new_version)
                                    .setMessage(updateAppDean.getInfo())
                                    .setPositiveButton(R.string.sure, null);
                            // Forced update example: installed 10 with version_force 11 makes the
                            // dialog non-cancellable and leaves out the negative button.
                            if (updateAppDean.getVersion_force() > versionCode) {
                                builder.setCancelable(false);
                            } else {
                                builder.setNegativeButton(R.string.cannel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                            final AlertDialog alertDialog = builder.create();
                            // This replaces the positive listener set on the builder; the explicit
                            // dismiss inside runs only when the update is not forced.
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (updateAppDean.getVersion_force() <= versionCode) {
                                        alertDialog.dismiss();
                                    }
                                    ToastUtils.toast(R.string.text_downloading_bg);
                                    ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The DownloadManager record, keyed by the APK URL,
                                            // shows whether this file was downloaded before.
                                            if (DownloadManager.getInstance().get(updateAppDean.getUrl()) != null) {
                                                DownloadTask downloadTask = OkDownload.restore(DownloadManager.getInstance().get(updateAppDean.getUrl()));
                                                // An earlier download that finished goes straight to
                                                // install, with no second download.
                                                if (downloadTask.progress.status == Progress.FINISH) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            installApk(downloadTask.progress.filePath, mActivity);
                                                        }
                                                    });

                                                } else {
                                                    // An unfinished earlier download is resumed with a
                                                    // new install listener.
                                                    OkDownload.getInstance().getTask(updateAppDean.getUrl())
                                                            .register(getDownloadListener(updateAppDean, mActivity))
                                                            .start();
                                                }
                                            } else {

                                                // The URL tags the request and also serves as the
                                                // task key used in all the lookups above.
                                                GetRequest<File> request = OkGo.<File>get(updateAppDean.getUrl())
                                                        .tag(updateAppDean.getUrl())
                                                        .headers("CloudAuth", AuthUtils.GetCloudAccessToken(CAJManager.getmApplication()));
                                                // The folder is set before the task is created, so
                                                // the APK is saved in the app's external files
                                                // directory.
                                                OkDownload.getInstance().setFolder(mActivity.getExternalFilesDir("").getAbsolutePath());
                                                //创建并启动下载任务
                                                OkDownload.request(updateAppDean.getUrl(), request)
                                                        .save()
                                                        .start();
                                                OkDownload.getInstance().getTask(updateAppDean.getUrl())
                                                        .register(getDownloadListener(updateAppDean, mActivity));
                                            }
                                        }
                                    });
                                }
                            });
                            alertDialog.show();
                            // Button colours can only be set after show, once the buttons exist.
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mActivity.getResources().getColor(R.color.tinkcolor));
                            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                        }

                    });
                }
            }
        });
    }

    // 注册下载监听
    private static DownloadListener getDownloadListener(UpdateAppDean updateAppDean, Activity mActivity) {
        // The listener is tagged with the URL; only onProgress, which logs sizes, and onFinish,
        // which installs, do any work.
        return new DownloadListener(updateAppDean.getUrl()) {
            @Override
            public void onStart(Progress progress) {
            }

            @Override
            public void onProgress(Progress progress) {
                //下载进度回调
                MyLogUtils.log(progress.currentSize + "/" + progress.totalSize);
            }

            @Override
            public void onError(Progress progress) {
            }

            @Override
            public void onFinish(File file, Progress progress) {

                // The install intent is started from the UI thread through the activity.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        installApk(file.getAbsolutePath(), mActivity);
                    }
                });
            }

            @Override
            public void onRemove(Progress progress) {
            }
        };
    }

    // 提示安装
    private static void installApk(String apkPath, Activity mActivity) {
        File apkFile = new File(apkPath);
        // A file that is gone, for example deleted after the download was recorded, ends the
        // install silently.
        if (!apkFile.exists()) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for the app, or getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(mActivity, mActivity.getApplicationContext().getPackageName() + ".fileprovider", apkFile), "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }

}
