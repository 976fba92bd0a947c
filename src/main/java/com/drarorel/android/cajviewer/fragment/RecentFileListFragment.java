package com.drarorel.android.cajviewer.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.bean.RecentFileMeta;
import com.drarorel.android.cajviewer.bean.SdHeaderBean;
import com.drarorel.android.cajviewer.config.ConfigApp;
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

public class RecentFileListFragment extends  BaseFileListFragment<RecentFileMeta>  {
    public RecentFileListFragment() {
    }

    public static RecentFileListFragment newInstance() {
        return new RecentFileListFragment();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_sdfilelist;
    }

    NoPermissionsView mNoPermissionsView;

    @Override
    protected void initView() {
        // The no-permission view is hidden before the base initView runs, and nothing in this
        // class shows it again.
        mNoPermissionsView = rootView.findViewById(R.id.view_nopermission);
        mNoPermissionsView.setVisibility(View.GONE);
        super.initView();
        initRecycleView();
    }

    @Override
    void reFreshdata() {
        // Clears the base class's fileFilterList first, then reloads through initData, which goes
        // to loadFiles.
        fileFilterList.clear();
        initData();
    }

    /**
     * Search text read by loadFiles. Null or empty selects the unfiltered database query.
     */
    String content;

    /**
     * Stores the text before reloading, so the worker reads the new value. Passing "" returns to
     * the full list.
     */
    public void toSearch(String content) {
        this.content = content;
        loadFiles();
    }

    @Override
    void onMyItemClick(RecentFileMeta fileMeta) {
        fileMeta.getMyInteraction().toOpenFile(getActivity());
    }

    public static boolean IsEditing = false;

    public static List<String> selectPath = new ArrayList<>();

    /**
     * Shows a one-button notice, then deletes the recent-file record for fileid on the calling
     * thread.
     */
    public static void shownofiledialog(String fileid, final Activity activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity)
                .setMessage(com.drarorel.daynighttheme.R.string.text_no_cloud_file)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
        // The delete runs right after show(), not inside the OK handler, so the record is removed
        // however the dialog is closed.
        DbUtils.toDeleteRecentFileByFileId(fileid);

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
        // Replaces the empty default list with the configured file types. getMultiItemEntities
        // keeps a file only if its type is in this list, so an empty configuration would hide
        // every file.
        choseFileType = ConfigApp.getDicConfigBean().getFilefilter().getFiletype();
    }

    List<String> choseFileType = new ArrayList<>();

    /**
     * A LinkedHashMap keeps labels in the order each one is first seen. Example: read times [a
     * today, b 3 days ago, c today] give {今日:[a,c], 七天内:[b]} and then [header 今日, a, c, header
     * 七天内, b]. Each header's listData gets the same items that follow it.
     */
    private List<MultiItemEntity> getMultiItemEntities(List<RecentFileMeta> all) {
        List<MultiItemEntity> mulList = new ArrayList<>();
        Map<String, List<RecentFileMeta>> mulMap = new LinkedHashMap<>();
        for (int i = 0; i < all.size(); i++) {
            RecentFileMeta fileMeta = all.get(i);
            if (choseFileType.contains(fileMeta.getMyFileType())) {
                String timelabel = getTime(fileMeta.getFilereadtime());
                if (mulMap.get(timelabel) == null) {
                    mulMap.put(timelabel, new ArrayList<RecentFileMeta>());
                }
                mulMap.get(timelabel).add(fileMeta);
            }

        }
        for (Map.Entry<String, List<RecentFileMeta>> entry : mulMap.entrySet()) {
            SdHeaderBean header = new SdHeaderBean(entry.getKey(), "");
            mulList.add(header);
            mulList.addAll(entry.getValue());
            header.listData.addAll(entry.getValue());
        }
        return mulList;
    }


    /**
     * Checks run in order and the first match wins, so a file read today is labelled 今日 even
     * though it is also within seven days. A file read 10 days ago fails the first two checks and
     * gets 一个月内.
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
     * Compares against now minus seven calendar days at the current time of day, with a strict
     * less-than. If now is noon, a file read seven days ago at 11:00 gives false.
     */
    public boolean isLatestWeek(Date addtime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        Date monday = calendar.getTime();
        return monday.getTime() < addtime.getTime();
    }

    /**
     * Compares yyyy-MM-dd strings. These are fixed-width and zero-padded, so string order matches
     * date order. It is true when the day falls between 30 days ago and today, both ends included.
     * A date after today gives false.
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
        loadFiles(false);
    }

    @Override
    protected void loadFiles(final boolean isShowToast) {


        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(content)) {
                    List<RecentFileMeta> recentFileMetas = DbUtils.getALllRecentFiles();
                    toDoFilterFile(recentFileMetas, isShowToast);
                    List<MultiItemEntity> list = getMultiItemEntities(recentFileMetas);
                    loadData(list);

                } else {
                    List<RecentFileMeta> recentFileMetas = DbUtils.getALllRecentFilesByContent(content);
                    toDoFilterFile(recentFileMetas, isShowToast);
                    List<MultiItemEntity> list = getMultiItemEntities(recentFileMetas);
                    loadData(list);
                }

            }
        });


    }

}
