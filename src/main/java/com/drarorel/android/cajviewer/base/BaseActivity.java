/*
 * Base activity shared by the app's screens. It locks phones to portrait, styles the status bar,
 * and registers with EventBus and ActivityManager in onCreate, undoing both in onDestroy. It
 * requests storage access by Android version; once access is granted, onGetPermission prepares
 * folders, file syncing and the CAJ root directory. DownLoadFileAction and SaveFileAction events
 * store the event and open the system create-document picker, and onActivityResult routes the
 * picked URI by request code to downloadByUri or SaveUri, which work on a thread pool. onResume
 * refreshes a saved account token once an hour has passed and then calls the refreshToken hook.
 */
package com.drarorel.android.cajviewer.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.UriUtils;
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.listener.ImplMyCloudFileUtils;
import com.drarorel.android.cajviewer.cajlib.util.CajPermissionUtils;
import com.drarorel.android.cajviewer.cajlib.util.GsonUtils;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.event.DownLoadFileAction;
import com.drarorel.android.cajviewer.event.SaveFileAction;
import com.drarorel.android.cajviewer.server.FileObserverThread;
import com.drarorel.android.cajviewer.task.FileTask;
import com.drarorel.android.cajviewer.utils.ActivityManager;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.DbUtils;
import com.drarorel.android.cajviewer.utils.MyActivityUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.view.MainTopView;
import com.drarorel.daynighttheme.R;
import com.drarorel.huiweiaccount.DownLoadRunable;
import com.drarorel.huiweiaccount.HuaWeiWebResponse;
import com.drarorel.huiweiaccount.HuaweiAccessViewModel;
import com.drarorel.huiweiaccount.HuaweiFileUtils;
import com.drarorel.huiweiaccount.OnLoadListener;
import com.github.nukc.stateview.StateView;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.MyLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    /**
     * SPUtil key holding the millisecond time of the last successful token refresh; onResume also
     * declares a local long with this same name.
     */
    public static final String lasttime = "lasttime";
    /**
     * These three request codes go to startActivityForResult and are matched in onActivityResult:
     * REQUESTCODE for cloud download, REQUESTCODE_LOCAL for save-and-open, and
     * REQUESTCODE_LOCAL_NO_OPEN for save only.
     */
    private static final int REQUESTCODE = 10000;
    private static final int REQUESTCODE_LOCAL = 10001;
    private static final int REQUESTCODE_LOCAL_NO_OPEN = 10002;
    public StateView mStateView;
    public Activity mContext;//当前环境
    /**
     * Holds the last cloud download event taken while in the foreground; downloadByUri and its
     * callbacks read it later, so a newer event replaces it before an older pick finishes.
     */
    public DownLoadFileAction cloudDownevent;
    /**
     * Holds the last save-as event; SaveUri reads its filepath when the picked target arrives.
     */
    public SaveFileAction localSaveevent;
    public MainTopView mainTopView;
    public LinearLayout ll_bottom;

    /**
     * Set by initMainToolbar to the header's title view, which shows the title passed there.
     */
    public TextView tv_listnum;

    public View iv_back;
    /**
     * Set by initMainToolbar to the header's select-all view, which that method then hides.
     */
    public TextView tv_finish;


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLogUtils.log("onConfigurationChanged");
        // Masking keeps only the night bits; UI_MODE_NIGHT_UNDEFINED reaches the default branch
        // and is logged as dark, just like UI_MODE_NIGHT_YES.
        int currentnightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentnightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
            default: {
                MyLogUtils.log("深色");

            }
            break;
            //非深色模式
            case Configuration.UI_MODE_NIGHT_NO: {
                MyLogUtils.log("浅色");
            }
            break;
        }
    }

    /**
     * Launchers are registered as field initialisers, so registration happens before the activity
     * starts, as the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> activityResultLaucher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // The settings page's result code is ignored; access is checked again directly
                    // after returning.
                    if (!CajPermissionUtils.isHaveSDPermission(getApplication())) {
                        MyLogUtils.log("android 11申请权限返回后  无权限");
                        ToastUtils.toast("您未授予文件夹权力");
                        return;
                    }
                    MyLogUtils.log("android 11申请权限返回后  有权限");
                    onGetPermission();
                }
            });

    /**
     * Runtime WRITE_EXTERNAL_STORAGE request used below Android 11; the callback receives whether
     * it was granted.
     */
    ActivityResultLauncher<String> externalStoragePermissions = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean result) {
            if (result) {
                onGetPermission();
            } else {
                ToastUtils.toast("未获取权限");
            }
        }
    });

    /**
     * @描述 申请文件读写权限
     */
    public void requestmanageexternalstorage_Permission() {
        // From Android 11 (API 30), all-files access is granted on a system settings page rather
        // than through a runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//>=30
            if (Environment.isExternalStorageManager()) {//已经有了全部文件管理权限
                onGetPermission();
            } else {//跳转到系统设置页面  申请权限
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // The package: URI opens that settings page for this app specifically.
                intent.setData(Uri.parse("package:" + getPackageName()));
                activityResultLaucher.launch(intent);

            }
        } else {//<30 的情况
            externalStoragePermissions.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


    }

    /**
     * 获取到文件读写权限  执行的操作
     */

    public void onGetPermission() {
        // Runs on every grant path, including when all-files access was already held, so repeated
        // permission requests repeat all four steps.
        CajFileUtils.initFolderConfig();
        ThreadPoolExecutorUtil.doRunnable(new FileTask());//更新云文档数据
        FileObserverThread.startService(App.getInstance());//开启服务，监测本地文件变动情况
        CAJManager.getInstance().setMyRootDir();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogUtils.log("onActivityResult");
        // A null Intent, as returned when the picker is cancelled, ends handling; the result code
        // is not checked.
        if (data == null) return;
        // The request codes differ, so at most one of these three branches matches.
        if (requestCode == REQUESTCODE) {
            downloadByUri(data.getData());
        }
        if (requestCode == REQUESTCODE_LOCAL) {
            SaveUri(data.getData(), true);
        }

        if (requestCode == REQUESTCODE_LOCAL_NO_OPEN) {
            SaveUri(data.getData(), false);
        }
    }

    /**
     * 云文档下载
     *
     * @param event
     */


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadFileAction event) {
        // Only an activity that MyActivityUtils reports as foreground reacts, so among registered
        // activities only that one opens the picker.
        if (MyActivityUtils.isForeground(this)) {
            MyLogUtils.log("DownLoadFileAction是在前台：" + this.getClass().getSimpleName());
            cloudDownevent = event;
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any MIME type is allowed; EXTRA_TITLE proposes the cloud file's name as the new
            // document's name.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TITLE, event.fileName);
            startActivityForResult(intent, REQUESTCODE);
        }
    }

    /**
     * 另存为
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SaveFileAction event) {
        if (MyActivityUtils.isForeground(this)) {
            localSaveevent = event;
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:Download");
            Uri selectedUri = Uri.fromFile(new File("" + Environment.getExternalStorageDirectory()));
            // EXTRA_INITIAL_URI opens the picker at the primary storage Download folder through
            // the external storage documents provider.
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TITLE, event.getFilename());
            // The request code carries the event's isopen flag, which onActivityResult turns back
            // into SaveUri's isopen argument.
            startActivityForResult(intent, event.isopen ? REQUESTCODE_LOCAL : REQUESTCODE_LOCAL_NO_OPEN);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored value of 0 is treated as never refreshed.
        long lasttime = SPUtil.getInstance().getLong(BaseActivity.lasttime);
        // Refresh only when a saved HuaWeiWebResponse JSON exists and the last refresh is 0 or
        // more than 3,600,000 ms old. For example, a refresh at 10:00 and a resume at 10:30 skip
        // the refresh, while a resume at 11:01 performs it.
        if (!TextUtils.isEmpty(SPUtil.getInstance().getString("HuaWeiWebResponse"))
                && (lasttime == 0 || System.currentTimeMillis() - lasttime > 1 * 60 * 60 * 1000)) {
            MyLogUtils.log("token进行刷新了");
            HuaweiAccessViewModel.toLinkToken(GsonUtils.fromJson(SPUtil.getInstance().getString("HuaWeiWebResponse"), HuaWeiWebResponse.class), new OnLoadListener<Boolean>() {
                @Override
                public void OnLoadSucceeded(Boolean aBoolean) {
                    if (aBoolean) {
                        // The time is saved only when the refresh reports true, so after a failure
                        // or a false result the next onResume tries again.
                        SPUtil.getInstance().putLong(BaseActivity.lasttime, System.currentTimeMillis());
                        // Posting through runOnUiThread makes refreshToken overrides run on the UI
                        // thread, whichever thread calls the listener.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshToken();
                            }
                        });

                    }
                }

                @Override
                public void OnLoadFailed(String str) {
                }
            });
        }
    }

    /**
     * Empty hook that subclasses override to react after a successful token refresh.
     */
    protected void refreshToken() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the ActivityManager and EventBus registrations made in onCreate.
        ActivityManager.getAppManager().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLogUtils.log(this.getClass().getSimpleName() + "onCreate");
        mContext = this;
        // Phones are locked to portrait; tablets keep free rotation.
        if (!DeviceUtils.isTablet()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.basebgcolor)
                .init();
        // From here until onDestroy, each instance receives the DownLoadFileAction and
        // SaveFileAction events through its @Subscribe methods.
        EventBus.getDefault().register(this);
        ActivityManager.getAppManager().addActivity(this);
    }

    /**
     * Same as initMainToolbar(String) with an empty title.
     */
    protected void initMainToolbar() {
        initMainToolbar("");
    }

    protected void initMainToolbar(String title) {
        // The layout must already be set and must contain ll_main_header and ll_main_foot;
        // otherwise findViewById returns null and the calls on mainTopView below throw.
        mainTopView = findViewById(com.drarorel.android.cajviewer.R.id.ll_main_header);
        ll_bottom = findViewById(com.drarorel.android.cajviewer.R.id.ll_main_foot);
        tv_finish = mainTopView.getTv_selectall();
        tv_finish.setTag(new Object());
        iv_back = mainTopView.getIv_back();
        tv_listnum = mainTopView.getTv_title();
        // The header's back view closes this activity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_listnum.setText(title);
        // This is the same view stored in tv_finish, hidden here.
        mainTopView.getTv_selectall().setVisibility(View.GONE);
    }

    private void downloadByUri(Uri uri) {
        // Returns early when there is no URI or no pending download event.
        if (null == uri || null == cloudDownevent) return;
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Resolves the picked URI to a local File when possible. When it is null, the
                    // download still happens, but fetching notes and opening the file are skipped.
                    File tempfiele = UriUtils.uri2FileNoCacheCopy(uri);

                    // The output stream is opened on the worker thread; a FileNotFoundException
                    // from openOutputStream reaches the catch below.
                    HuaweiFileUtils.downLoadFile(cloudDownevent.FileId, getContentResolver().openOutputStream(uri), new DownLoadRunable() {
                        @Override
                        public void onStartDownLoad() {
                        }

                        @Override
                        public void onDownLoadSuceeded() {
                            ToastUtils.toast(R.string.text_download_success);
                            if (null == tempfiele) return;
                            // Fetches the companion notes file "<FileId>.xml" into the note
                            // directory as "<local name>.xml". For example, FileId abc and local
                            // file paper.caj give abc.xml saved as paper.caj.xml.
                            HuaweiFileUtils.doDownLoadApplicationDataByFileName(cloudDownevent.FileId + ".xml"
                                    , CAJManager.getInstance().getNotePath() + File.separator + tempfiele.getName() + ".xml"
                                    , new OnLoadListener<Boolean>() {
                                        @Override
                                        public void OnLoadSucceeded(Boolean aBoolean) {
                                            // Reads cloudDownevent at callback time, so a newer
                                            // event can change isopen here.
                                            if (cloudDownevent.isopen) {
                                                FileMeta fileMeta = FileMeta.getFileMetaByFile(tempfiele);
                                                ImplMyCloudFileUtils.getMyCloudFileUtils(fileMeta, mContext, null, null);
                                                CAJManager.getInstance().openFile(mContext, tempfiele.getAbsolutePath());
                                                DbUtils.insertOrUpdateRecentFile(fileMeta.getMyFilePath(), null);
                                            }
                                        }

                                        @Override
                                        public void OnLoadFailed(String str) {
                                            // Failure to fetch notes still opens the file when
                                            // requested, so a missing notes file does not block
                                            // viewing.
                                            if (cloudDownevent.isopen) {
                                                FileMeta fileMeta = FileMeta.getFileMetaByFile(tempfiele);
                                                ImplMyCloudFileUtils.getMyCloudFileUtils(fileMeta, mContext, null, null);
                                                CAJManager.getInstance().openFile(mContext, tempfiele.getAbsolutePath());
                                                DbUtils.insertOrUpdateRecentFile(fileMeta.getMyFilePath(), null);
                                            }
                                        }
                                    });


                        }

                        @Override
                        public void onDownLoadFailed() {
                            ToastUtils.toast(R.string.text_download_faild);
                        }

                        @Override
                        public void onDownLoading(double rate) {

                        }
                    });

                } catch (FileNotFoundException e) {
                    // A document stream that cannot be opened is reported as a failed download.
                    ToastUtils.toast(R.string.text_download_faild);
                }
            }
        });
    }

    private void SaveUri(Uri uri, boolean isopen) {
        // Returns early when there is no URI or no pending save event.
        if (null == uri || null == localSaveevent) return;
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    FileOutputStream s = null;
                    OutputStream s2 = null;
                    // If the URI maps to a real file, bytes are written through a
                    // FileOutputStream; otherwise through the content resolver's stream.
                    File file = UriUtils.uri2FileNoCacheCopy(uri);
                    if (null == file) {
                        s2 = getContentResolver().openOutputStream(uri);
                        // A null stream ends the save with no toast at all.
                        if (null == s2) return;
                    } else {
                        s = new FileOutputStream(file);
                        MyLogUtils.log("要拷贝的路径：" + file.getAbsolutePath());

                    }


                    // The source is the path recorded in the pending save event.
                    File old = new File(localSaveevent.filepath);
                    MyLogUtils.log("old文件拷贝的路径：" + old.getAbsolutePath());
                    CajFileUtils.copyFileUsingFileStreams(new FileInputStream(old), null == s ? s2 : s);
                    //拷贝笔记
                    File oldxml = new File(CAJManager.getInstance().getNotePath() + File.separator + old.getName() + ".xml");

                    // Notes are copied only when the target is a local file with a different name
                    // and the source has notes; the same name would map to the same notes path.
                    if (null != file && !file.getName().equals(old.getName()) && oldxml.exists()) {
                        File newxml = new File(CAJManager.getInstance().getNotePath() + File.separator + file.getName() + ".xml");
                        CajFileUtils.copyFileUsingFileStreams(oldxml, newxml);
                        MyLogUtils.log("要拷贝的xml路径：" + newxml.getAbsolutePath());
                        MyLogUtils.log("old拷贝的xml路径：" + oldxml.getAbsolutePath());
                    }

                    ToastUtils.toast(R.string.save_success);
                    // Opens the result only when it is a local file, opening was requested, and
                    // CajFileUtils supports its type.
                    if (null != file && isopen && CajFileUtils.isSupportedFile(file.getAbsolutePath())) {
                        // Opening moves to the UI thread because this code runs on the thread
                        // pool.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyLogUtils.log("关闭");

                                FileMeta fileMeta = FileMeta.getFileMetaByFile(file);
                                ImplMyCloudFileUtils.getMyCloudFileUtils(fileMeta, mContext, null, null);
                                CAJManager.getInstance().openFile(mContext, file.getAbsolutePath());
                                DbUtils.insertOrUpdateRecentFile(fileMeta.getMyFilePath(), null);
                            }
                        });

                    }

                } catch (Exception e) {
                    // Any failure is reported with a toast, and the success toast is skipped.
                    MyLogUtils.log("另存为失败：" + e);
                    // Any exception, including a missing source file, lands here after logging,
                    // and the success toast is not shown.
                    ToastUtils.toast("保存失败");
                }
            }
        });
    }
}
