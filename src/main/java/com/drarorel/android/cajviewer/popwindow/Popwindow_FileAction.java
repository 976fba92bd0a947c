/*
 * Shows a file's name, size, time, type icon and cloud badge above a list of actions. The actions
 * are filtered by the kind of file, renamed where needed and sorted. Tapping an action passes its
 * id and the file's InterAction to ActionUtils.doAction and closes the popup. On PageRender_Pad
 * the popup is 600 dp wide with rounded corners and no slide. Elsewhere it has top-rounded corners
 * and slides in from the bottom and out to the bottom. setPro_uploading must be called before a
 * tap if the action needs a progress bar.
 */
package com.drarorel.android.cajviewer.popwindow;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.PageRender_Pad;
import com.drarorel.android.cajviewer.adapter.FileActionAdapter;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.bean.RecentFileMeta;
import com.drarorel.android.cajviewer.bean.TranslateDb;
import com.drarorel.android.cajviewer.config.FileActionConfigBean;
import com.drarorel.android.cajviewer.inter.InterAction;
import com.drarorel.android.cajviewer.inter.InterFile;
import com.drarorel.android.cajviewer.utils.ActionUtils;
import com.drarorel.android.cajviewer.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * 显示文件详情
 */
public class Popwindow_FileAction extends BasePopupWindow {
    private final RecyclerView re_fileaction;
    private final TextView tv_sd_filename;
    private final TextView tv_sd_filetime;
    private final ImageView iv_file_type;
    FileActionAdapter fileActionAdapter;

    public View getPro_uploading() {
        return pro_uploading;
    }

    public void setPro_uploading(ProgressBar pro_uploading) {
        this.pro_uploading = pro_uploading;
    }

    /**
     * Stays null unless setPro_uploading is called. When set, it is passed as both progress
     * arguments of doAction.
     */
    private ProgressBar pro_uploading;
    private final View fr_right_setting, icon_cloud;
    InterFile fileMeta;
    boolean isPadModel = false;

    public Popwindow_FileAction(Context context, InterFile meta) {
        super(context);
        fileMeta=meta;
        setContentView(R.layout.popwindow_showfileaction);
        if (isPadModel = (context instanceof PageRender_Pad)) {
            findViewById(R.id.popwindow_root).setBackground(context.getDrawable(R.drawable.shape_bg_radius16));
            setWidth(ViewUtils.dp2px(context, 600));
        } else {
            findViewById(R.id.popwindow_root).setBackground(context.getDrawable(R.drawable.shape_bg_top_radius16));
        }
        re_fileaction = findViewById(R.id.re_fileaction);
        re_fileaction.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_sd_filename = findViewById(R.id.tv_sd_filename);
        tv_sd_filetime = findViewById(R.id.tv_sd_filetime);
        iv_file_type = findViewById(R.id.iv_file_type);
        fr_right_setting = findViewById(R.id.fr_right_setting);
        icon_cloud = findViewById(R.id.iv_is_cloud);
        // The cloud badge is hidden for local files and for recent files not in the cloud. Other
        // kinds keep it visible.
        if (meta instanceof FileMeta) {
            icon_cloud.setVisibility(View.GONE); //云盘图标
        }
        if (meta instanceof RecentFileMeta && ((RecentFileMeta) meta).getIscloudfile() == 0)
            icon_cloud.setVisibility(View.GONE); //云盘图标
        tv_sd_filename.setText(meta.getMyFileName());
        tv_sd_filetime.setText(meta.getMyFileLength() + " · " + meta.getMyFileTime());
        // When iconMap has no entry for the type, the layout's default image stays.
        if (App.iconMap.get(meta.getMyFileType()) != null)
            iv_file_type.setImageResource(App.iconMap.get(meta.getMyFileType()));
        fr_right_setting.setVisibility(View.GONE);
        re_fileaction.setAdapter(fileActionAdapter = new FileActionAdapter(R.layout.item_popwindow_fileaction));
        List<FileActionConfigBean> list = new ArrayList<>();

        for (FileActionConfigBean bean : meta.getMyfileaction()) {
            // Translation records drop id 10 once translated and drop ids 8 and 9 while not
            // translated.
            if (meta instanceof TranslateDb) {
                if (((TranslateDb) meta).getIssucceed() == 1 && bean.getId() == 10) {
                    continue;
                } else if (((TranslateDb) meta).getIssucceed() == 0 && bean.getId() == 8) {
                    continue;
                } else if (((TranslateDb) meta).getIssucceed() == 0 && bean.getId() == 9) {
                    continue;
                }
            }
            // Example: a recent cloud file (iscloudfile 1) with actions 1 to 7 keeps 1, 5
            // (relabelled "移除") and 6.
            if (meta instanceof RecentFileMeta) {
                // The label is changed on the bean from getMyfileaction, and it is changed before
                // the cloud checks below, so it applies whether or not the bean is kept.
                if (bean.getId() == 5) {
                    bean.setZhname("移除");
                }
                if (((RecentFileMeta) meta).getIscloudfile() == 1 && bean.getId() == 2) {
                    //在云盘中就不能“上传”
                    continue;
                } else if (((RecentFileMeta) meta).getIscloudfile() == 1 && bean.getId() == 4) {
                    //在云盘中就不能“设备传输文件”
                    continue;
                } else if (((RecentFileMeta) meta).getIscloudfile() == 1 && bean.getId() == 7) {
                    //在云盘中就不能见文件位置
                    continue;
                } else if (((RecentFileMeta) meta).getIscloudfile() == 1 && bean.getId() == 3) {
                    //在云盘中就不能见云备份文件
                    continue;
                } else if (((RecentFileMeta) meta).getIscloudfile() == 0 && bean.getId() == 6) {
                    //不在云盘中就不能见移除华为云备份文件
                    continue;
                }

            }

            if (meta instanceof FileMeta) {
                if (bean.getId() == 6) {
                    //本地文件 不能见移除华为云备份文件
                    continue;
                } else if (bean.getId() == 5) {
                    //本地文件 能 删除
                    bean.setZhname("删除");
                }

            }
            list.add(bean);

        }
        // Orders by FileActionConfigBean's own comparison, so the display order does not depend on
        // the order from getMyfileaction.
        Collections.sort(list);
        fileActionAdapter.setNewInstance(list);
        InterAction myInteraction = meta.getMyInteraction();
        fileActionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Positions index the same filtered, sorted list given to the adapter, so a tap
                // maps to the right action id as long as the adapter's data is not replaced.
                ActionUtils.doAction(getContext(), list.get(position).getId(), myInteraction, false, pro_uploading, pro_uploading);
                dismiss();
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // On the pad screen, no show animation is supplied from here.
        return isPadModel ? null : AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return isPadModel ? null : AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }


}
