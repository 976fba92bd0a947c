/*
 * Compact recent-file list that loads every recent-file record on a worker thread. It orders the
 * records by read-time bucket and hands loadData a flat list with no headers, file-type filtering
 * or search. Reloads come from becoming visible, from an OnRecentFileLoadEvent and from
 * reFreshdata, and the EventBus registration is paired across onCreate and onDestroy.
 */
package com.drarorel.android.cajviewer.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.bean.RecentFileMeta;
import com.drarorel.android.cajviewer.event.OnRecentFileLoadEvent;
import com.drarorel.android.cajviewer.utils.DbUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.view.NoPermissionsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentFileListFragmentPad_Home_Recent extends  BaseFileListFragment<RecentFileMeta>  {
    public RecentFileListFragmentPad_Home_Recent() {

    }

    public static RecentFileListFragmentPad_Home_Recent newInstance() {
        return new RecentFileListFragmentPad_Home_Recent();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_sdfilelist;
    }

    NoPermissionsView mNoPermissionsView;

    @Override
    protected void initView() {
        mNoPermissionsView = rootView.findViewById(R.id.view_nopermission);
        mNoPermissionsView.setVisibility(View.GONE);
        super.initView();
        initRecycleView();
    }

    @Override
    void reFreshdata() {
        // Unlike RecentFileListFragment, fileFilterList is not cleared here before reloading.
        initData();
    }

    @Override
    public void toSearch(String content) {

    }

    @Override
    void onMyItemClick(RecentFileMeta fileMeta) {
        fileMeta.getMyInteraction().toOpenFile(getActivity());
    }

    @Override
    protected void initData() {

        loadFiles();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadFiles();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Grouping here only reorders records, since no header entries are added. Labels stay in the
     * order each is first seen. Example: [a today, b 20 days ago, c today] become [a, c, b].
     */
    private List<MultiItemEntity> getMultiItemEntities(List<RecentFileMeta> all) {
        List<MultiItemEntity> mulList = new ArrayList<>();
        Map<String, List<RecentFileMeta>> mulMap = new LinkedHashMap<>();
        for (int i = 0; i < all.size(); i++) {
            RecentFileMeta fileMeta = all.get(i);
            String timelabel = getTime(fileMeta.getFilereadtime());
            if (mulMap.get(timelabel) == null) {
                mulMap.put(timelabel, new ArrayList<RecentFileMeta>());
            }
            mulMap.get(timelabel).add(fileMeta);
        }
        for (Map.Entry<String, List<RecentFileMeta>> entry : mulMap.entrySet()) {
            mulList.addAll(entry.getValue());
        }
        return mulList;
    }


    /**
     * First match wins. A file read 3 days ago is not today but passes isLatestWeek, so it gets
     * 七天内.
     */
    private String getTime(Date filereadtime) {
        if (TimeUtils.isToday(filereadtime)) {
            return "今日";
        } else if (isLatestWeek(filereadtime)) {
            return "七天内";
        } else if (flagIn30DayDate(filereadtime)) {
            return "一个月内";
        } else {
            return "更早";
        }
    }

    /**
     * The cutoff is seven calendar days back at the current time of day. A read time equal to the
     * cutoff gives false because the comparison is strict.
     */
    public boolean isLatestWeek(Date addtime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        Date monday = calendar.getTime();
        return monday.getTime() < addtime.getTime();
    }

    /**
     * Fixed-width yyyy-MM-dd strings compare in date order, so this is true for days from 30 days
     * ago through today, both ends included. A file read 31 days ago sorts below the cutoff string
     * and gives false.
     */
    public static boolean flagIn30DayDate(Date str) {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        String format=sdf.format(new Date());
        Calendar c = Calendar.getInstance();
        //过去三十天
        c.add(Calendar.DATE, - 30);
        Date y = c.getTime();
        String dayAfter30=sdf.format(y);
        sdf.setLenient(false);
        String sdfStr=sdf.format(str);
        int a1=format.compareTo(sdfStr);
        int a2=sdfStr.compareTo(dayAfter30);
        if(a1>= 0 && a2 >= 0){
            return true;
        }else{
            return false;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    void onMyItemLongClick(RecentFileMeta recentFileMeta) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnRecentFileLoadEvent event) {
        loadFiles();
    }

    @Override
    protected void loadFiles() {
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {

                List<RecentFileMeta> recentFileMetas = DbUtils.getALllRecentFiles();
                List<MultiItemEntity> list = getMultiItemEntities(recentFileMetas);
                loadData(list);

            }
        });
    }


}
