/*
 * Offers a full translation of one document, named by the intent's "path", "pages" and "filename"
 * extras. onCreate fills the file card, hashes the file to a lowercase MD5 and, on a pool thread,
 * looks up the translation row for that MD5 and the current user; a usable cached HTML result is
 * opened in WebViewActivity straight away. Otherwise nothing starts until the user taps the
 * translate button, which runs TranslateUtils. Its callbacks flip isTranslateing, redraw the
 * bottom area through refreshView and record the outcome via toInsertDb, which posts
 * OnTranslateLoadEvent. Back presses go through showExitPop, which asks for confirmation while a
 * translation is running.
 */
package com.drarorel.android.cajviewer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.bean.TranslateDb;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.translate.TranslateOnLoadListener;
import com.drarorel.android.cajviewer.cajlib.translate.TranslateUtils;
import com.drarorel.android.cajviewer.db.AppDatabase;
import com.drarorel.android.cajviewer.event.OnMainIndexEvent;
import com.drarorel.android.cajviewer.event.OnTranslateLoadEvent;
import com.drarorel.android.cajviewer.popwindow.Popwindow_Translate_exit;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.view.BottomView;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.lzy.MyLogUtils;

import java.io.File;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class TranslateActivity extends BaseActivity {
    TextView tv_translate_file_title;
    TextView tv_translate_file_info;
    TextView tv_translate_pro;
    ProgressBar pro_translate_pro;

    FileMeta interFile;
    /**
     * Set only when a user-started translation begins and cleared by the success or failure
     * callback; refreshView and showExitPop both read it.
     */
    boolean isTranslateing = false;
    String path;
    private Popwindow_Translate_exit popwindow_translate_exit;
    /**
     * Lowercase hex MD5 of the file contents; it names the cached HTML file under the translate
     * directory and, together with the user ID, keys the database row.
     */
    private String md5;
    View con_translate_bottom;
    ImageView iv_translate_icon;
    TextView bt_translation_history;
    TextView bt_translation_to_translation;
    /**
     * The row loaded by the latest beginToTranslate; when it is null, toInsertDb inserts a new
     * row, otherwise it updates this one.
     */
    TranslateDb fileByMd5AndUserID;
    /**
     * Page count from the intent, defaulting to 0; it is shown on the card and stored in new rows.
     */
    private int pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        // The "path" extra is required, because new File(path) throws NullPointerException when it
        // is missing.
        path = getIntent().getStringExtra("path");
        pages = getIntent().getIntExtra("pages", 0);
        interFile = FileMeta.getFileMetaByFile(new File(path));
        initMainToolbar();
        mainTopView.getTv_title().setText(com.drarorel.daynighttheme.R.string.text_full_translation);
        mainTopView.getTv_selectall().setVisibility(View.GONE);
        mainTopView.getIv_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitPop();

            }
        });
        tv_translate_file_title = (TextView) findViewById(R.id.tv_translate_file_title);

        tv_translate_file_info = (TextView) findViewById(R.id.tv_translate_file_info);

        tv_translate_pro = (TextView) findViewById(R.id.tv_translate_pro);
        bt_translation_history = (TextView) findViewById(R.id.bt_translation_history);
        bt_translation_to_translation = (TextView) findViewById(R.id.bt_translation_to_translation);

        iv_translate_icon = (ImageView) findViewById(R.id.iv_translate_icon);

        pro_translate_pro = (ProgressBar) findViewById(R.id.pro_translate_pro);

        con_translate_bottom = findViewById(R.id.con_translate_bottom);
        // The icon lookup is guarded so that file types without a map entry keep the layout's
        // default image.
        if (App.iconMap.get(interFile.getMyFileType()) != null) {
            iv_translate_icon.setImageResource(App.iconMap.get(interFile.getMyFileType()));
        }
        tv_translate_file_title.setText(getIntent().getStringExtra("filename"));
        // Joins the file length text and the page count with the 页 suffix; a missing "pages" extra
        // shows 0.
        tv_translate_file_info.setText(interFile.getMyFileLength() + " " + pages + "页");
        // Computed before the listeners and the startup runnable are set up, so every later
        // beginToTranslate call sees the hash.
        md5 = FileUtils.getFileMD5ToString(path).toLowerCase();
        bt_translation_to_translation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on a pool thread because beginToTranslate queries the database
                // synchronously; the network check comes first so no translation starts offline.
                ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetworkUtils.isAvailable()) {
                            ToastUtils.toast("网络连接失败，请检查您的网络！");
                            return;
                        }
                        beginToTranslate(true);
                    }
                });

            }
        });
        bt_translation_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every activity except MainActivity, then posts an event asking it to
                // switch to the translation tab.
                ActivityUtils.finishOtherActivities(MainActivity.class, false);
                EventBus.getDefault().post(new OnMainIndexEvent(BottomView.TranslationFragmentindex));
            }
        });
        // Called before any work so the button bar shows and the progress widgets start hidden.
        refreshView();
        // This automatic check passes false, so it can only open a cached result and never starts
        // a translation.
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                beginToTranslate(false);

            }
        });

    }

    /**
     * Toggled by onStart and onStop so the success callback opens the viewer only while this
     * screen is showing.
     */
    private boolean isVisible = false;

    @Override
    protected void onStart() {
        super.onStart();
        isVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    /**
     * Must run off the main thread because of the database query. There are three cases: a success
     * row with a valid HTML file opens it; a failed row whose HTML file exists and is valid is
     * promoted to success, then opened; anything else starts a translation, but only when the user
     * tapped the button.
     */
    private void beginToTranslate(boolean isUserClick) {

        File file = new File(CAJManager.getInstance().getTranslatePath() + File.separator + md5);
        TranslateDb cacheFileByMd5 = AppDatabase.getDatabase().translateDao().getFileByMd5AndUserID(md5, AuthAccountUtils.get_DEFAULT_UserID());
        fileByMd5AndUserID = cacheFileByMd5;
        // The cached file passes only if the row is marked succeeded and
        // CajFileUtils.checkHtmlFile accepts the file at translatePath/md5.
        if (cacheFileByMd5 != null && cacheFileByMd5.getIssucceed()==1&&CajFileUtils.checkHtmlFile(file.getAbsolutePath())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshUserDb();
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", file.getAbsolutePath());
                    intent.putExtra("INTENT_TITLE", mContext.getString(com.drarorel.daynighttheme.R.string.text_full_translation));
                    intent.putExtra("filename", getIntent().getStringExtra("filename"));
                    mContext.startActivity(intent);
                }
            });

        } else if (fileByMd5AndUserID != null && fileByMd5AndUserID.getIssucceed()==0&&file.exists()&&CajFileUtils.checkHtmlFile(file.getAbsolutePath()) ) {
            fileByMd5AndUserID.setIssucceed(1);
            AppDatabase.getDatabase().translateDao().update(fileByMd5AndUserID);
            EventBus.getDefault().post(new OnTranslateLoadEvent(true));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshUserDb();
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", file.getAbsolutePath());
                    intent.putExtra("INTENT_TITLE", mContext.getString(com.drarorel.daynighttheme.R.string.text_full_translation));
                    intent.putExtra("filename", getIntent().getStringExtra("filename"));
                    mContext.startActivity(intent);
                }
            });
        } else {
            // The automatic startup call stops here, so opening the screen never starts a network
            // translation by itself.
            if (!isUserClick) {
                return;
            }
            // Set before starting so that the refreshView in the first progress callback hides the
            // buttons and shows the progress bar.
            isTranslateing = true;
            TranslateUtils.toStartTranlation();
            TranslateUtils.setUrlToGetRecource(interFile.getMyFilePath(), new TranslateOnLoadListener() {
                @Override
                public void OnTranslateSuccessed(String htmlpath) {
                    // Cleared before the UI post so that refreshView brings the button bar back.
                    isTranslateing = false;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshView();
                            if (isVisible){
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("url", htmlpath);
                                intent.putExtra("INTENT_TITLE", mContext.getString(com.drarorel.daynighttheme.R.string.text_full_translation));
                                intent.putExtra("filename", getIntent().getStringExtra("filename"));
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    // Runs on the callback's own thread right after the UI work is queued, and
                    // stores the returned HTML path in the row.
                    toInsertDb(htmlpath, true);
                }

                @Override
                public void OnTranslateing(int pre) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshView();
                            MyLogUtils.log("翻译进度" + pre);
                            // The progress bar and the label both take pre directly; for example,
                            // 42 shows the "translating" text followed by "42%".
                            pro_translate_pro.setProgress(pre);
                            tv_translate_pro.setText(mContext.getString(com.drarorel.daynighttheme.R.string.text_istranslationing) + pre + "%");
                        }
                    });
                }

                @Override
                public void OnTranslatefaied(String msg) {
                    isTranslateing = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshView();

                            // A failure is recorded with an empty path; a later beginToTranslate
                            // still finds no cache unless a valid HTML file exists.
                            toInsertDb("", false);
                        }
                    });
                }
            });
        }
    }

    private void refreshUserDb() {
    }

    /**
     * Builds a new row from the file when none was loaded, or else changes the loaded row; the
     * write runs on a pool thread and then posts OnTranslateLoadEvent(true) whether or not the
     * translation succeeded.
     */
    private void toInsertDb(final String htmlpath, final boolean issucceed) {
        if (fileByMd5AndUserID == null) {
            // A new row takes the file's metadata, the current user, the current time, the page
            // count, the MD5 and the result path.
            final TranslateDb translateDb = TranslateDb.getFileMetaByFile(new File(path));
            translateDb.setIssucceed(issucceed ? 1 : 0);
            translateDb.setUserid(AuthAccountUtils.get_DEFAULT_UserID());
            translateDb.setTranslatetime(new Date());
            translateDb.setPages(pages);
            translateDb.setMd5(md5);
            translateDb.setTranslatepath(htmlpath);
            //插入数据库
            ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                @Override
                public void run() {
                    AppDatabase.getDatabase().translateDao().insert(translateDb);
                    EventBus.getDefault().post(new OnTranslateLoadEvent(true));

                }
            });
        } else {
            // An update changes only the success flag and the path; the row's other fields, such
            // as its time and MD5, stay as they were.
            fileByMd5AndUserID.setIssucceed(issucceed ? 1 : 0);
            fileByMd5AndUserID.setTranslatepath(htmlpath);
            ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                @Override
                public void run() {
                    AppDatabase.getDatabase().translateDao().update(fileByMd5AndUserID);
                    EventBus.getDefault().post(new OnTranslateLoadEvent(true));

                }
            });
        }


    }

    /**
     * Switches between the button bar and the progress widgets by the isTranslateing flag; it
     * touches views, so it must run on the UI thread.
     */
    private void refreshView() {
        if (isTranslateing) {
            con_translate_bottom.setVisibility(View.GONE);
            pro_translate_pro.setVisibility(View.VISIBLE);
            tv_translate_pro.setVisibility(View.VISIBLE);
        } else {
            con_translate_bottom.setVisibility(View.VISIBLE);
            pro_translate_pro.setVisibility(View.GONE);
            tv_translate_pro.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed without calling super, so the activity does not finish on its
        // own; showExitPop decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitPop();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * When no translation is running, the screen closes at once; otherwise a popup asks first, and
     * its exit button stops the translation before closing.
     */
    private void showExitPop() {
        if (isTranslateing) {
            popwindow_translate_exit = new Popwindow_Translate_exit(mContext);
            popwindow_translate_exit.getTv_translate_popwindow_exit().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TranslateUtils.toStopTranlation();
                    // The interrupted translation is stored as failed with an empty path, so it is
                    // never treated as a cached result.
                    toInsertDb("", false);
                    popwindow_translate_exit.dismiss();
                    finish();

                }
            });
            popwindow_translate_exit.showPopupWindow();
        } else {
            finish();
        }

    }
}
