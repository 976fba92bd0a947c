package com.drarorel.android.cajviewer.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarorel.android.cajviewer.config.FileActionConfigBean;
import com.drarorel.android.cajviewer.inter.InterFile;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.view.MainBottomItemView;
import com.drarorel.android.cajviewer.view.MainTopView;
import com.drarorel.android.cajviewer.viewmodel.FileEditViewModel;
import com.drarorel.daynighttheme.R;
import com.drarorel.huiweiaccount.AuthAccountUtils;

import java.util.List;

public class Popwindow_SelectAllAction_Top extends PopupWindow {
    public Activity mContext;
    public MainTopView mainTopView;
    int size = 0;
    LinearLayout ll_bottom;
    private FileEditViewModel editViewModel;

    public Popwindow_SelectAllAction_Top(Activity context, Fragment frame, FileEditViewModel editViewModel) {
        super(context);
        this.mContext = context;
        View contentView = LayoutInflater.from(context).inflate(com.drarorel.android.cajviewer.R.layout.popwindow_selecrallaction_top, null);
        setContentView(contentView);

        this.editViewModel = editViewModel;


        // 设置高度
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        mainTopView = (MainTopView) contentView.findViewById(com.drarorel.android.cajviewer.R.id.ll_main_header);
        // 失去焦点
        setBackgroundDrawable(null);
        setFocusable(false);
        setOutsideTouchable(false);


        TextView tv_title = mainTopView.getTv_title();
        tv_title.setText(String.format(mContext.getString(R.string.text_main_selected_unm), size));
        mainTopView.getIv_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Popwindow_SelectAllAction_Top.this.dismiss();
                //重置为全选
                editViewModel.toSelectAll(false);
                editViewModel.toShowBar(false);
            }
        });
        mainTopView.getTv_selectall().setTag(new Object());
        mainTopView.getTv_selectall().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainTopView.getTv_selectall().getTag() == null) {
                    mainTopView.getTv_selectall().setText(mContext.getString(R.string.text_main_select_all));
                    mainTopView.getTv_selectall().setTag(new Object());
                    editViewModel.toSelectAll(false);
                } else {
                    mainTopView.getTv_selectall().setText(mContext.getString(R.string.text_main_unselect_all));
                    mainTopView.getTv_selectall().setTag(null);
                    editViewModel.toSelectAll(true);
                }
            }
        });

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
        size = list.size();
        mainTopView.getTv_title().setText(String.format(mContext.getString(R.string.text_main_selected_unm), size));
    }

    public void setToShowSelectAll(Boolean isSelect) {
        if (!isSelect) {
            mainTopView.getTv_selectall().setText(mContext.getString(R.string.text_main_select_all));
            mainTopView.getTv_selectall().setTag(new Object());
        } else {
            mainTopView.getTv_selectall().setText(mContext.getString(R.string.text_main_unselect_all));
            mainTopView.getTv_selectall().setTag(null);
        }

    }

}
