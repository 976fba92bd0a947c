/*
 * Shows Huawei Drive storage use from a Drive About object as "used / total" text and a percentage
 * bar. Tapping the info text opens HuaWeiFileCloudActivity. The About passed in must carry a
 * storage quota, because the constructor reads it right away.
 */
package com.drarorel.android.cajviewer.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.HuaWeiFileCloudActivity;
import com.drarorel.android.cajviewer.fragment.SettingFragment;
import com.huawei.cloud.services.drive.model.About;

import razerdp.basepopup.BasePopupWindow;

/**
 * 华为云盘详情
 */
public class Popwindow_CloudInfo extends BasePopupWindow {
    TextView tv_popwindow_cloud_space;
    ProgressBar pro_popwindow_cloud_space;
    TextView tv_popwindow_cloud_info;
    About about;

    public Popwindow_CloudInfo(Context context, About about) {
        super(context);
        this.about=about;
        setContentView(R.layout.popwindow_cloudinfo);
        tv_popwindow_cloud_space = (TextView) findViewById(R.id.tv_popwindow_cloud_space);
        pro_popwindow_cloud_space = (ProgressBar) findViewById(R.id.pro_popwindow_cloud_space);
        tv_popwindow_cloud_info = (TextView) findViewById(R.id.tv_popwindow_cloud_info);
        String totalSpace = SettingFragment.getFileCloudSize(about.getStorageQuota().getUserCapacity());
        String usedSpace = SettingFragment.getFileCloudSize(about.getStorageQuota().getUsedSpace());
        tv_popwindow_cloud_space.setText(usedSpace +" / "+ totalSpace);
        // Percent of capacity used, truncated to an int. Example: 512 MB used of 2048 MB gives
        // 0.25 × 100 = 25.
        int nowprogress = (int) ((float) about.getStorageQuota().getUsedSpace() / about.getStorageQuota().getUserCapacity().longValue() * 100);
        tv_popwindow_cloud_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, HuaWeiFileCloudActivity.class);
                // "applicationData" tells the opened screen which parent folder ID to list.
                intent.putExtra("PARENTFILEID", "applicationData");
                context.startActivity(intent);
            }
        });
        // A reading that truncates to 0 is shown as 1. Example: 10 MB used of 100 GB gives about
        // 0.0098, which becomes 0, so the bar still shows a sliver.
        pro_popwindow_cloud_space .setProgress(nowprogress == 0 ? 1 : nowprogress);

        setBackgroundColor(Color.TRANSPARENT);
    }
}
