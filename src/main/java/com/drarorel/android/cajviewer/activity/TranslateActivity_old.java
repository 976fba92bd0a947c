/*
 * Shows a source document's name, size and page count, and drives its full translation. On create
 * it checks, on a pool thread, whether the database holds a result for the file's lowercase MD5
 * and current translate user, and opens that result in WebViewActivity if the HTML passes the
 * check; it never starts a translation by itself. The translate button first posts a permission
 * query with that MD5, stores the returned guid on the user info, then reruns the same lookup with
 * userClick true so that a missing result starts a translation. TranslateUtils callbacks report
 * progress, set isTranslateing (which refreshView and showExitPop read), and write the outcome
 * through toInsertDb.
 */
package com.drarorel.android.cajviewer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.drarorel.android.cajviewer.bean.CnkiUserInfo;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.bean.TranslateDb;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.translate.TranslateOnLoadListener;
import com.drarorel.android.cajviewer.cajlib.translate.TranslateUtils;
import com.drarorel.android.cajviewer.cajlib.util.OkhttpUtils;
import com.drarorel.android.cajviewer.cajlib.util.OnStringLoadListener;
import com.drarorel.android.cajviewer.db.AppDatabase;
import com.drarorel.android.cajviewer.event.OnMainIndexEvent;
import com.drarorel.android.cajviewer.event.OnTranslateLoadEvent;
import com.drarorel.android.cajviewer.popwindow.Popwindow_Translate_exit;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.view.BottomView;
import com.lzy.MyLogUtils;

import java.io.File;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文献翻译Activity
 */
@Deprecated
public class TranslateActivity_old extends BaseActivity {
    //View
    /**
     * 界面文章名称控件
     */
    TextView tv_translate_file_title;
    /**
     * 界面文章页数大小控件
     */
    TextView tv_translate_file_info;
    /**
     * 显示翻译进度
     */
    TextView tv_translate_pro;
    /**
     * 去历史记录 控件
     */
    TextView bt_translation_history;
    /**
     * 开始翻译 控件
     */
    TextView bt_translation_to_translation;
    /**
     * 底部两个按钮
     */
    View con_translate_bottom;
    /**
     * 文件icon
     */
    ImageView iv_translate_icon;
    /**
     * pro
     */
    ProgressBar pro_translate_pro;
    /**
     * Path of the source file, from the "path" extra. FileMeta, the MD5 and any new database row
     * all derive from it, so new File(path) in onCreate throws when the extra is absent.
     */
    String path;
    FileMeta interFile;
    /**
     * 是否正在翻译中
     */
    boolean isTranslateing=false;
    /**
     * 是否在显示中
     */
    private boolean isVisible = false;
    /**
     * 翻译中退出时提示的弹窗
     */
    private Popwindow_Translate_exit popwindow_translate_exit;
    /**
     * Lowercase MD5 of the source file. It keys the database lookup, names the cached HTML file
     * under the translate directory, and is sent as "src" in the permission query.
     */
    private String md5;
    /**
     * Page count from the "pages" extra, 0 when absent; it is only shown and stored.
     */
    private int pages;
    /**
     * Database row for this MD5 and translate user, reloaded by each beginToTranslate. toInsertDb
     * updates it when it is non-null and inserts a new row when it is null.
     */
    TranslateDb fileByMd5AndUserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        path = getIntent().getStringExtra("path");
        pages=getIntent().getIntExtra("pages",0);
        // interFile supplies the icon type, the size text and the path handed to TranslateUtils.
        interFile = FileMeta.getFileMetaByFile(new File(path));
        initMainToolbar();
        mainTopView.getTv_title().setText(com.drarorel.daynighttheme.R.string.text_full_translation);
        mainTopView.getTv_selectall().setVisibility(View.GONE);
        mainTopView.getIv_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitPop();
            }
        });
        tv_translate_file_title = findViewById(R.id.tv_translate_file_title);
        tv_translate_file_info = findViewById(R.id.tv_translate_file_info);
        tv_translate_pro = findViewById(R.id.tv_translate_pro);
        bt_translation_history = findViewById(R.id.bt_translation_history);
        bt_translation_to_translation = findViewById(R.id.bt_translation_to_translation);
        iv_translate_icon = findViewById(R.id.iv_translate_icon);
        pro_translate_pro = findViewById(R.id.pro_translate_pro);
        con_translate_bottom = findViewById(R.id.con_translate_bottom);

        // The icon is replaced only when App.iconMap has an entry for the file type; otherwise the
        // layout's own image stays.
        if (App.iconMap.get(interFile.getMyFileType()) != null) iv_translate_icon.setImageResource(App.iconMap.get(interFile.getMyFileType()));
        tv_translate_file_title.setText(getIntent().getStringExtra("filename"));
        tv_translate_file_info.setText(interFile.getMyFileLength() + " "+pages+"页");
        // Computed on the main thread, so the whole file is read before setup continues.
        md5 = FileUtils.getFileMD5ToString(path).toLowerCase();
        bt_translation_to_translation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check and the request run on a pool thread, and the MD5 permission
                // query must succeed before any translation starts.
                ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // With no network the click ends here, and nothing is queried or
                        // translated.
                        if(!NetworkUtils.isAvailable()){
                            ToastUtils.toast("网络连接失败，请检查您的网络！");
                            return;
                        }

                        JSONObject jsonObject= new JSONObject();
                        try {
                            jsonObject.put( "purpose", "basictranslation" );
                            jsonObject.put( "src"    , md5 );

                        } catch (JSONException e) {
                            // put with a string key and a string value does not raise here, so the
                            // checked exception is only rethrown unchecked.
                            throw new RuntimeException(e);
                        }
                      OkhttpUtils.getInstance().getPostRequest("https://translate-service.example/cajms/permission/query"
                              , jsonObject.toString()
                              , new OnStringLoadListener() {
                            @Override
                            public void OnLoadSucceeded(String s, JSONObject jsonObject) {
                                //返回guid 成功
                                String guid=jsonObject.optString("data");
                                // A non-empty "data" field is stored as the guid on the shared
                                // user info before translating. optString gives "" when the field
                                // is missing, which leads to the failure toast.
                                if(!TextUtils.isEmpty(guid)){
                                    CnkiUserUtils.getCnkiUserInfo().guid=guid;
                                    //开始查数据库和翻译

                                    ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // userClick true lets beginToTranslate go past both
                                            // cache checks and start a new translation.
                                            beginToTranslate(true);
                                        }
                                    });

                                }else{
                                    ToastUtils.toast("翻译失败");
                                }

                            }
                            @Override
                            public void OnLoadFailed(String s) {
                                // Shows the server's message when there is one, otherwise a
                                // generic failure text.
                                ToastUtils.toast(TextUtils.isEmpty(s)?"翻译失败":s);

                            }
                        })
                        ; }
                });

            }
        });
        bt_translation_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去翻译历史
                ActivityUtils.finishOtherActivities(MainActivity.class, false);
                // Finishes every other activity, this one included, then asks MainActivity through
                // EventBus to switch to the translation tab.
                EventBus.getDefault().post(new OnMainIndexEvent(BottomView.TranslationFragmentindex));
            }
        });

        // isTranslateing starts false, so the bottom buttons show and the progress views are
        // hidden.
        refreshView();
        //开始翻译
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                // With false, only a stored result is opened. When there is none, the screen waits
                // for the translate button.
                beginToTranslate(false);
            }
        });
    }

    private void refreshUserDb() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isVisible decides whether a finished translation opens the viewer.
        isVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    /**
     * 开始翻译流程
     * 连接服务器
     */
    private void beginToTranslate(boolean userClick) {
        // Expected location of the translated HTML: the translate directory with the MD5 as the
        // file name, e.g. <translatePath>/<md5>.
        File file =  new File (CAJManager.getInstance().getTranslatePath() +File.separator+ md5);
        // The database is read on the calling thread, and both callers run this method on a pool
        // thread.
        fileByMd5AndUserID = AppDatabase.getDatabase().translateDao().getFileByMd5AndUserID(md5, CnkiUserInfo.getTranslate_userid());
        //数据库翻译的结果有，并且文件校验通过
        if (fileByMd5AndUserID != null && fileByMd5AndUserID.getIssucceed() == 1
                && CajFileUtils.checkHtmlFile(file.getAbsolutePath())) {
            // First case: the row is marked succeeded and checkHtmlFile accepts the file. The
            // viewer opens on the UI thread and no translation runs.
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
            return;
        }
        //数据库记录未成功，但文件依然存在且校验通过，那样以文件为准，更新下数据库
        if (fileByMd5AndUserID != null && fileByMd5AndUserID.getIssucceed() == 0 && file.exists()
                && CajFileUtils.checkHtmlFile(file.getAbsolutePath())) {
            // Second case: the row says failed, but a valid file exists. The row is corrected to 1
            // and saved, and an OnTranslateLoadEvent is posted before the viewer opens.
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
            return;
        }
        //翻译数据库没数据 或者没翻译好
        if(!userClick)return;
        isTranslateing = true;
        // The flag is set before starting, so the next refreshView hides the buttons and
        // showExitPop asks for confirmation before leaving.
        TranslateUtils.toStartTranlation();
        //调用翻译资源
        TranslateUtils.setUrlToGetRecource(interFile.getMyFilePath(), new TranslateOnLoadListener() {
            @Override
            public void OnTranslateSuccessed(String htmlpath) {
                isTranslateing = false;
                //展示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While the screen is stopped the viewer is not opened, but the result is
                        // still saved below.
                        if (isVisible) {
                            refreshView();
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("url", htmlpath);
                            intent.putExtra("INTENT_TITLE", mContext.getString(com.drarorel.daynighttheme.R.string.text_full_translation));
                            intent.putExtra("filename", getIntent().getStringExtra("filename"));
                            mContext.startActivity(intent);
                        }
                    }
                });
                //将翻译好的资源数据保存起来
                toInsertDb(htmlpath, true);

            }

            @Override
            public void OnTranslateing(int pre) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshView();
                        MyLogUtils.log("翻译进度"+pre);
                        // pre is used directly as the bar value and label text, e.g. 42 sets the
                        // bar to 42 and appends "42%" to the label.
                        pro_translate_pro.setProgress(pre);
                        tv_translate_pro.setText(mContext.getString(com.drarorel.daynighttheme.R.string.text_istranslationing) + pre + "%");
                    }
                });

            }

            @Override
            public void OnTranslatefaied(String fail) {
                isTranslateing = false;
                //插入翻译失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshView();
                        // A failure is recorded with an empty result path and issucceed 0.
                        toInsertDb("",false);
                    }
                });
            }
        });
    }

    /**
     * Records the outcome for this MD5 and user: true stores 1 with the HTML path, false stores 0.
     * The database write and the OnTranslateLoadEvent run on a pool thread, off the UI thread.
     */
    private void toInsertDb(String tanslatefilepath,boolean issusseed) {
        if(fileByMd5AndUserID==null){
            // A new row is built from the source file, then filled with the user id, the current
            // time, the page count, the MD5 and the result path.
            TranslateDb translateDb = TranslateDb.getFileMetaByFile(new File(path), "sd.pdf");
            translateDb.setIssucceed(issusseed?1:0);
            translateDb.setUserid(CnkiUserInfo.getTranslate_userid());
            translateDb.setTranslatetime(new Date());
            translateDb.setPages(pages);
            translateDb.setMd5(md5);
            translateDb.setTranslatepath(tanslatefilepath);
            ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                @Override
                public void run() {
                    AppDatabase.getDatabase().translateDao().insert(translateDb);
                    EventBus.getDefault().post(new OnTranslateLoadEvent(true));
                }
            });
        }else{
            // An existing row keeps its other fields; only the status and the path change.
            fileByMd5AndUserID.setIssucceed(issusseed?1:0);
            fileByMd5AndUserID.setTranslatepath(tanslatefilepath);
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
     * Changes view visibility, so it must run on the UI thread. True shows the progress bar and
     * label and hides the bottom buttons; false does the reverse.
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
    /**
     * 返回按钮监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to showExitPop instead of the default handling, so leaving during a
        // translation asks first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitPop();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * While translating, the popup's exit action stops the translation, records it as failed,
     * closes the popup and finishes. When idle, the screen finishes at once.
     */
    private void showExitPop() {
        if (isTranslateing) {
            popwindow_translate_exit = new Popwindow_Translate_exit(mContext);
            popwindow_translate_exit.getTv_translate_popwindow_exit().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TranslateUtils.toStopTranlation();
                    toInsertDb("",false);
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
