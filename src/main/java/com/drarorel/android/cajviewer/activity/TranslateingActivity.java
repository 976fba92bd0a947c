/*
 * Shows a source document's name, size and page count, and follows its translation through the
 * InterTranslateing callbacks. onCreate calls the inherited beginToTranslate1 with false on a pool
 * thread, and the translate button calls beginToTranslate with the file path. The screen exposes
 * its file name and page count through getFileShowName and getmPageCount. The callbacks drive
 * isTranslateing and the progress views, and a result that arrives while the screen is stopped
 * waits in pendingResultPath until onStart. Any route that destroys the screen also stops the
 * translation.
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
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.cajlib.translate.TranslateUtils;
import com.drarorel.android.cajviewer.event.OnMainIndexEvent;
import com.drarorel.android.cajviewer.inter.InterTranslateing;
import com.drarorel.android.cajviewer.popwindow.Popwindow_Translate_exit;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.view.BottomView;
import com.lzy.MyLogUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 文献翻译Activity
 */
public class TranslateingActivity extends BaseActivity implements InterTranslateing {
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
    String path;
    FileMeta interFile;
    /**
     * 是否正在翻译中
     */
    boolean isTranslateing = false;
    /**
     * 是否在显示中
     */
    private boolean isVisible = false;
    /**
     * 不可见时翻译完成的结果路径
     */
    private String pendingResultPath;
    /**
     * 翻译中退出时提示的弹窗
     */
    private Popwindow_Translate_exit popwindow_translate_exit;
    private String md5;
    private int pages;
    /**
     * Display name from the "filename" extra. getFileShowName returns it, and toInsertDb receives
     * it when the user quits mid-translation.
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);

        // new File(path) below throws when the "path" extra is absent.
        path = getIntent().getStringExtra("path");
        pages = getIntent().getIntExtra("pages", 0);
        fileName = getIntent().getStringExtra("filename");
        interFile = FileMeta.getFileMetaByFile(new File(path));
        initMainToolbar();
        mainTopView.getTv_title().setText(com.drarorel.daynighttheme.R.string.text_full_translation);
        mainTopView.getTv_selectall().setVisibility(View.GONE);
        // 返回按钮触发弹窗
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
        // The icon is replaced only when App.iconMap has an entry for the file type.
        if (App.iconMap.get(interFile.getMyFileType()) != null)
            iv_translate_icon.setImageResource(App.iconMap.get(interFile.getMyFileType()));
        tv_translate_file_title.setText(getIntent().getStringExtra("filename"));
        tv_translate_file_info.setText(interFile.getMyFileLength() + " " + pages + "页");
        // Lowercase MD5 of the source file, read on the main thread. It is passed to
        // beginToTranslate1 and to toInsertDb.
        md5 = FileUtils.getFileMD5ToString(path).toLowerCase();

        // 翻译按钮
        bt_translation_to_translation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A button press starts a translation for the source file path.
                beginToTranslate(interFile.getMyFilePath());
            }
        });

        // 查询翻译历史记录按钮
        bt_translation_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去翻译历史
                ActivityUtils.finishOtherActivities(MainActivity.class, false);
                // Finishes every other activity, this one included, then asks MainActivity through
                // EventBus to show the translation tab.
                EventBus.getDefault().post(new OnMainIndexEvent(BottomView.TranslationFragmentindex));
            }
        });

        refreshView();
        //开始翻译
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                // The startup call runs on a pool thread with false and the file's MD5, with no
                // button press.
                beginToTranslate1(false, interFile.getMyFilePath(), md5);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isVisible is set first, so the replayed onTranslateSucceed takes its visible branch
        // instead of storing the path again.
        isVisible = true;
        if (pendingResultPath != null) {
            // The field is cleared before the replay, so the result is handled once. onStart runs
            // on the UI thread, so runOnUiThread runs the task immediately.
            String resultPath = pendingResultPath;
            pendingResultPath = null;
            onTranslateSucceed(resultPath);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    /**
     * Must run on the UI thread. True shows the progress bar and label and hides the bottom
     * buttons; false does the reverse.
     */
    private void refreshView() {
        if (isTranslateing) {
            con_translate_bottom.setVisibility(View.GONE);
            pro_translate_pro.setVisibility(View.VISIBLE);
            // 显示翻译了多少
            tv_translate_pro.setVisibility(View.VISIBLE);
        } else {
            con_translate_bottom.setVisibility(View.VISIBLE);
            pro_translate_pro.setVisibility(View.GONE);
            // 显示翻译了多少
            tv_translate_pro.setVisibility(View.GONE);
        }
    }

    /**
     * 返回按钮监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is routed to showExitPop instead of the default handling.
            showExitPop();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showExitPop() {
        if (isTranslateing) {
            popwindow_translate_exit = new Popwindow_Translate_exit(mContext);
            popwindow_translate_exit.getTv_translate_popwindow_exit().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TranslateUtils.toStopTranlation();
                    // Records the quit as a failed result with an empty path, for this MD5 and
                    // source file.
                    toInsertDb(md5, path, "", false, fileName);
                    popwindow_translate_exit.dismiss();
                    finish();
                }
            });
            popwindow_translate_exit.showPopupWindow();
        } else {
            finish();
        }
    }

    /*
     * 本界面只要退出就要停止翻译
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, so after the exit popup toStopTranlation is called a second time.
        TranslateUtils.toStopTranlation();
    }

    @Override
    public String getFileShowName() {
        return fileName;
    }

    @Override
    public void onbeginGoNetTranslate() {
        // Only sets the flag. The views switch on the next refreshView, which the first progress
        // update calls.
        isTranslateing = true;
    }

    @Override
    public void onTranslateSucceed(String path) {
        //展示
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The viewer opens, and this screen finishes, only while the screen is between
                // onStart and onStop. Otherwise the path is kept and the viewer opens on the next onStart.
                if (isVisible) {
                    refreshView();
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", path);
                    intent.putExtra("INTENT_TITLE", mContext.getString(com.drarorel.daynighttheme.R.string.text_full_translation));
                    intent.putExtra("filename", getIntent().getStringExtra("filename"));
                    mContext.startActivity(intent);
                    mContext.finish();
                } else {
                    pendingResultPath = path;
                }
            }
        });
    }

    @Override
    public void onTranslateing(int pre) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshView();
                MyLogUtils.log("翻译进度" + pre);
                // pre is used directly as the bar value and label text, e.g. 42 sets the bar to 42
                // and appends "42%" to the label.
                pro_translate_pro.setProgress(pre);
                tv_translate_pro.setText(mContext.getString(com.drarorel.daynighttheme.R.string.text_istranslationing) + pre + "%");
            }
        });

    }

    @Override
    public void onTranslatefailed() {
        // Clearing the flag lets refreshView restore the bottom buttons, so the user can start
        // again.
        isTranslateing = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    @Override
    public int getmPageCount() {
        return pages;
    }
}
