/*
 * Lists the current translation user's translation records, read from the app database on a pool
 * thread and passed to the inherited loadData. The list reloads when an OnTranslateLoadEvent
 * arrives, when the fragment is shown again, on refresh and on search. Tapping a finished record
 * opens its result; tapping any other record reopens the translating screen.
 */
package com.drarorel.android.cajviewer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarorel.android.cajreader.pageview.MyView;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.TranslateingActivity;
import com.drarorel.android.cajviewer.activity.WebViewActivity;
import com.drarorel.android.cajviewer.bean.CnkiUserInfo;
import com.drarorel.android.cajviewer.bean.TranslateDb;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.db.AppDatabase;
import com.drarorel.android.cajviewer.event.OnTranslateLoadEvent;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TranslateListFragment extends BaseFileListFragment<TranslateDb> {
    public static boolean IsEditing = false;
    public static List<String> selectPath = new ArrayList<>();

    public void refreshData() {
        initData();
    }

    public static TranslateListFragment newInstance() {
        return new TranslateListFragment();
    }

    /**
     * The three flags are stored in the arguments Bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static TranslateListFragment newInstance(boolean enableRefresh, boolean enableLoadmore, boolean autoload) {
        TranslateListFragment fragment = new TranslateListFragment();
        Bundle args = new Bundle();
        args.putBoolean("KEY_ENABLEREFRESH", enableRefresh);
        args.putBoolean("KEY_ENABLELOADMORE", enableLoadmore);
        args.putBoolean("KEY_AUTOLOADDATA", autoload);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the fragment subscribed for
        // its whole life, including while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers the event on the main thread, and initData then moves the query onto the pool
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnTranslateLoadEvent event) {
        initData();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_sdfilelist;
    }

    @Override
    protected void initView() {
        super.initView();
        // The shared fragment_sdfilelist layout has a no-permission view, and this list always
        // hides it.
        rootView.findViewById(R.id.view_nopermission).setVisibility(View.GONE);
        initRecycleView();
    }

    @Override
    void reFreshdata() {
        initData();
    }

    @Override
    public void toSearch(final String content) {
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                // Matches are searched by name and translation user id on the pool thread.
                List<TranslateDb> filtedFileList = AppDatabase.getDatabase().translateDao().getAllByName(content, CnkiUserInfo.getTranslate_userid());
                List<MultiItemEntity> filefilter = new ArrayList<>();
                // The rows are copied into a List<MultiItemEntity> because loadData takes that
                // type and a List<TranslateDb> cannot be passed as one.
                filefilter.addAll(filtedFileList);
                loadData(filefilter);
            }
        });
    }

    @Override
    void onMyItemClick(TranslateDb data) {
        // An issucceed value of 1 opens the finished translation; any other value, e.g. 0, reopens
        // TranslateingActivity for that record.
        if (data.getIssucceed() == 1) {
            // With MyView.isPCModel false, translatepath opens in WebViewActivity; with it true,
            // the record's filepath opens through CAJManager.
            if (!MyView.isPCModel) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", data.getTranslatepath());
                intent.putExtra("INTENT_TITLE", getActivity().getString(com.drarorel.daynighttheme.R.string.text_full_translation));
                intent.putExtra("filename", data.getSimplename());
                getActivity().startActivity(intent);
            } else {
                CAJManager.getInstance().openFile(getActivity(), data.getFilepath(), true);
            }
        } else {
            //新开翻译界面
            Intent intent = new Intent(getActivity(), TranslateingActivity.class);
            // The translating screen gets the file path, page count and display name.
            intent.putExtra("path", data.getMyFilePath());
            intent.putExtra("pages",  data.getPages());
            intent.putExtra("filename", data.getSimplename());
            getActivity().startActivity(intent);
        }


    }

    @Override
    void onMyItemLongClick(TranslateDb data) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list reloads each time the fragment stops being hidden, e.g. when Tab0Fragment shows
        // it again.
        if (!hidden) {
            initData();
        }
    }

    @Override
    protected void initData() {
        loadFiles();
    }

    @Override
    protected void loadFiles() {
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                // When autoLoadData is false, the first call skips the query and sets it to true,
                // so only later calls load. Example: created with autoload false, the first
                // initData shows nothing, and the next onHiddenChanged(false) loads the records.
                if (autoLoadData) {
                    List<TranslateDb> translateDbs = AppDatabase.getDatabase().translateDao().getAllByUserId(CnkiUserInfo.getTranslate_userid());
                    List<MultiItemEntity> fileList = new ArrayList<>();
                    fileList.addAll(translateDbs);
                    loadData(fileList);
                } else {
                    autoLoadData = true;
                }
            }
        });
    }
}
