package com.drarorel.android.cajviewer.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.FileActionConfigBean;
import com.drarorel.android.cajviewer.inter.InterFile;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.view.MainBottomItemView;
import com.drarorel.android.cajviewer.viewmodel.FileEditViewModel;
import com.drarorel.daynighttheme.R;
import com.drarorel.huiweiaccount.AuthAccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Popwindow_SelectAllAction_Bottom extends PopupWindow {

    private static Map<String, List<FileActionConfigBean>> map = new HashMap();
    public Activity mContext;
    LinearLayout ll_bottom;
    private FileEditViewModel editViewModel;

    public Popwindow_SelectAllAction_Bottom(Activity context, Fragment frame, FileEditViewModel editViewModel) {
        super(context);
        this.mContext = context;
        View contentView = LayoutInflater.from(context).inflate(com.drarorel.android.cajviewer.R.layout.popwindow_selecrallaction_bottom, null);
        setContentView(contentView);

        this.editViewModel = editViewModel;


        // 设置高度
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        ll_bottom = (LinearLayout) contentView.findViewById(com.drarorel.android.cajviewer.R.id.ll_main_foot);
        for (FileActionConfigBean bean : map.get(frame.getClass().getSimpleName())) {
            MainBottomItemView mainBottomItemView = getMainBottomItemView(bean);
            mainBottomItemView.setGary();
            ll_bottom.addView(mainBottomItemView);
        }
        // 失去焦点
        setBackgroundDrawable(null);
        setFocusable(false);
        setOutsideTouchable(false);

    }


    public static void initAction() {
        map.clear();
        List<FileActionConfigBean> SDFileListFragments = new ArrayList<>();
        List<FileActionConfigBean> RecentFileListFragments = new ArrayList<>();
        List<FileActionConfigBean> CloudFileListFragments = new ArrayList<>();
        List<FileActionConfigBean> TranslateListFragments = new ArrayList<>();

        for (FileActionConfigBean bean : ConfigApp.getDicConfigBean().getChoicefileaction()) {
            if (bean.getId() == 4) {
                SDFileListFragments.add(bean.getClone());
                RecentFileListFragments.add(bean.getClone());
            }
            if (bean.getId() == 7) {
                SDFileListFragments.add(bean.getClone());
                RecentFileListFragments.add(bean.getClone());
            }
            if (bean.getId() == 5) {
                SDFileListFragments.add(bean.getClone());
                FileActionConfigBean clone    = bean.getClone();
                clone.setZhname("移除");
                RecentFileListFragments.add(clone);
                CloudFileListFragments.add(bean.getClone());
                FileActionConfigBean clone2    = bean.getClone();
                clone2.setZhname("移除");
                TranslateListFragments.add(clone2);
            }
        }

        map.put("SDFileListFragment", SDFileListFragments);
        map.put("RecentFileListFragment", RecentFileListFragments);
        map.put("TranslateListFragment", TranslateListFragments);
        map.put("CloudListFragment", CloudFileListFragments);
        map.put("RecentFileListFragmentPad_Home_Recent", RecentFileListFragments); //pad首页的recent Fragment
        map.put("FolderListFragment", SDFileListFragments); //pad我的文件夹
    }

    private MainBottomItemView getMainBottomItemView(FileActionConfigBean fileActionConfig) {
        MainBottomItemView mainBottomItemView = new MainBottomItemView(mContext, fileActionConfig);
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        mainBottomItemView.setLayoutParams(layoutParams);
        mainBottomItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainBottomItemView.isCanSelected()) {
                    if (fileActionConfig.getId() == 4 && !AuthAccountUtils.isIsDriveReady()) {
                        ToastUtils.toast(R.string.please_login);
                    } else {
                        editViewModel.toDoAction(fileActionConfig.getId());
                    }
                    editViewModel.toShowBar(false);
                }
            }
        });
        return mainBottomItemView;
    }

    public void onChangedList(List<InterFile> list) {
        for (int i = 0; i < ll_bottom.getChildCount(); i++) {
            ((MainBottomItemView) ll_bottom.getChildAt(i)).setChoseNum(list);
        }
    }

}
