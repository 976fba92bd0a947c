/*
 * Home screen for the tablet layout: it lets the user pick a document with the system content
 * picker and open it. It also offers four shortcut buttons that open web pages in WebViewActivity,
 * and hosts the recent-files list fragment. The picker can also be started from elsewhere by
 * posting an OnToOpenFile event, which this fragment receives on the main thread between
 * registering with EventBus in onCreate and unregistering in onDestroy. The picker launcher is
 * only created in initView, so events that arrive before that do nothing. Clearing recent files
 * deletes them on a pool thread and then calls refreshView back on the UI thread.
 */
package com.drarorel.android.cajviewer.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.MainActivity;
import com.drarorel.android.cajviewer.activity.WebViewActivity;
import com.drarorel.android.cajviewer.base.BaseFragment;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.event.OnToOpenFile;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.CajUriUtils;
import com.drarorel.android.cajviewer.utils.DbUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.lzy.MyLogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * 说明：主页 最近阅读
 */
public class HomeFragment_Pad extends BaseFragment {

    /**
     * Only adds a log line with the instance identity after the normal state saving; no extra
     * state is stored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MyLogUtils.log("onSaveInstanceState"+this);
    }

    /**
     * Logs the restore, pairing with the save log above; nothing is read back from the bundle.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        MyLogUtils.log("onViewStateRestored"+this);
    }

    /**
     * Picker launcher for ActivityResultContracts.GetContent; it is null until initView registers
     * it, which is why the event handler checks it.
     */
    ActivityResultLauncher<String> ContentLauncher;
    ImageView iv_home_tab;

    /**
     * Every call makes a new instance, one per Tab0Fragment.
     */
    public static HomeFragment_Pad newInstance() {
        fragment = new HomeFragment_Pad();
        return fragment;
    }

    /**
     * Holds whichever instance newInstance created last; each later call replaces it.
     */
    static HomeFragment_Pad fragment;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_home_pad;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs on the main thread because launching the picker is UI work. The null check covers
     * events posted after the onCreate registration but before initView has created the launcher;
     * such events are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnToOpenFile e) {
        if (ContentLauncher != null)
            ContentLauncher.launch("application/*");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogUtils.log("home     onDestroy");
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initView() {

        // The callback gets the chosen content Uri, or null when the picker is cancelled. A Uri
        // with an empty path is also ignored before any conversion to a File is tried.
        ContentLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri result) {
                if (result == null)
                    return;
                String path = result.getPath();
                if (TextUtils.isEmpty(path))
                    return;
                // The name of the File the Uri resolves to is checked. Unsupported picks are
                // ignored without feedback.
                File pickedFile = CajUriUtils.cajUri2File(result);
                if (pickedFile == null)
                    return;
                if (CajFileUtils.isSupportedFile(pickedFile.getPath())) {
                    // Conversion to a FileMeta can fail, and the null check stops the open step in
                    // that case.
                    FileMeta fileMeta = FileMeta.getFileMetaByFile(pickedFile);
                    if (fileMeta != null)
                        fileMeta.getMyInteraction().toOpenFile(getActivity());
                }
            }
        });
        // Uses the same MIME filter as the event handler, so every application/ type is offered
        // and filtering happens after the pick.
        rootView.findViewById(R.id.tv_text_home0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentLauncher.launch("application/*");

            }
        });

        rootView.findViewById(R.id.tv_text_home1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each shortcut passes the page address under the key url and a localized title
                // under INTENT_TITLE for WebViewActivity.
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", "https://www.library.example");
                intent.putExtra("INTENT_TITLE", mActivity.getResources().getString(com.drarorel.daynighttheme.R.string.text_home1));
                mActivity.startActivity(intent);
            }
        });
        rootView.findViewById(R.id.tv_text_home2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", "https://ai.library.example");
                intent.putExtra("INTENT_TITLE", mActivity.getResources().getString(com.drarorel.daynighttheme.R.string.text_home2));
                mActivity.startActivity(intent);
            }
        });
        rootView.findViewById(R.id.tv_text_home3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", "https://cx.library.example");
                intent.putExtra("INTENT_TITLE", mActivity.getResources().getString(com.drarorel.daynighttheme.R.string.text_home3));
                mActivity.startActivity(intent);
            }
        });
        rootView.findViewById(R.id.tv_text_home4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", "https://cx.library.example");
                intent.putExtra("INTENT_TITLE", mActivity.getResources().getString(com.drarorel.daynighttheme.R.string.text_home4));
                mActivity.startActivity(intent);
            }
        });

        // The recent list goes through the activity's fragment manager, not the child manager, so
        // its lifecycle follows the activity. Each run of initView adds a new instance to that
        // container.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fra_list_history, RecentFileListFragmentPad_Home_Recent.newInstance()).commit();
    }

    /**
     * Only logs visibility changes; the content is not refreshed here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        MyLogUtils.log("  home  onHiddenChanged");

    }

    /**
     * Asks for confirmation before clearing the recent-file history. Cancel only dismisses.
     * Confirm moves the database delete to a pool thread so the UI thread is not blocked, and the
     * dialog closes at once without waiting for the delete to finish.
     */
    private void toDeleteAllRecentFile() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(com.drarorel.daynighttheme.R.string.text_prompt)
                .setMessage(com.drarorel.daynighttheme.R.string.text_sure_to_clear_recentfile)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                            @Override
                            public void run() {
                                DbUtils.toDeleteAllRecentFile();
                                // refreshView works with the activity, so it is posted back to the
                                // main thread after the delete has finished.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshView();
                                    }
                                });
                            }
                        });
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Shorthand for refreshView(false).
     */
    public void refreshView() {
        refreshView(false);
    }

    /**
     * When the fragment is no longer attached to an activity, this restarts MainActivity from the
     * application context. NEW_TASK is required because that context is not an activity, and
     * CLEAR_TASK drops the old task. When an activity is present the call does nothing.
     */
    public void refreshView(boolean isEditing) {

        if (getActivity() == null) {
            Intent intent = new Intent(App.getInstance(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            App.getInstance().startActivity(intent);
        }
    }
}
