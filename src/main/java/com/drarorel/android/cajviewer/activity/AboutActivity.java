/*
 * Builds the About screen: one fixed link plus a list of setting rows built from parallel arrays.
 * onCreate fills the arrays and then calls refreshView, which turns each index into one
 * SettingActivityItemView inside ll_activity_setting. The first row runs an update check. Every
 * other link opens WebViewActivity with "url" and "INTENT_TITLE" extras.
 */
package com.drarorel.android.cajviewer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.cajlib.util.VersionUtils;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.utils.UpdateApkUtils;
import com.drarorel.android.cajviewer.view.SettingActivityItemView;

public class AboutActivity extends BaseActivity {

    /**
     * Container that refreshView clears and refills; it holds only the generated rows.
     */
    LinearLayout  ll_activity_setting;
    /**
     * titles, info, des and onClickListeners are parallel arrays, where index i of each describes
     * one row. The loop length comes from titles, so the arrays used per row must have at least as
     * many entries as titles.
     */
    private String[] titles;
    private String[] info;
    private String[] des;
    private View.OnClickListener[] onClickListeners;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initMainToolbar(mContext.getString(com.drarorel.daynighttheme.R.string.text_about_us));
        ll_activity_setting = findViewById(R.id.ll_activity_setting);
        // Unlike the rows below, this link's URL and title are fixed in code rather than read from
        // ConfigApp.
        findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "https://beian.miit.gov.cn/");
                intent.putExtra("INTENT_TITLE", "域名信息管理系统");
                mContext.startActivity(intent);
            }
        });

        titles = new String[]{mContext.getString(com.drarorel.daynighttheme.R.string.text_about_version),
                mContext.getString(com.drarorel.daynighttheme.R.string.text_about_yinsizhengce),
                mContext.getString(com.drarorel.daynighttheme.R.string.text_about_shiyongxieyi),
                mContext.getString(com.drarorel.daynighttheme.R.string.text_about_sdlist)
        };
        // Only the first row carries extra text, the version name; the empty strings leave the
        // other rows without it.
        info=new String[]{VersionUtils.getVerName(mContext),"","",""};
        des=new String[]{mContext.getString(com.drarorel.daynighttheme.R.string.text_about_check_update),"","",""};
        // Listener i handles row i. The web rows read their URL from ConfigApp when clicked, not
        // when the array is built, so they use the config current at click time.
        onClickListeners=new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpdateApkUtils.check(mContext,true);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", ConfigApp.getDicConfigBean().getOtherconfig().privacypolicies);
                        // Reuses the row title so the page header matches the row text.
                        intent.putExtra("INTENT_TITLE", titles[1]);
                        mContext.startActivity(intent);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", ConfigApp.getDicConfigBean().getOtherconfig().useragreement);
                        intent.putExtra("INTENT_TITLE", titles[2]);
                        mContext.startActivity(intent);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", ConfigApp.getDicConfigBean().getOtherconfig().sdklisturl);
                        intent.putExtra("INTENT_TITLE", titles[3]);
                        mContext.startActivity(intent);
                    }
                },
        };
        // Must run after every array is filled, because refreshView indexes into each of them.
        refreshView();
    }

    private void refreshView() {
        // Clears earlier rows first, so a second call replaces the list instead of appending a
        // duplicate set.
        ll_activity_setting.removeAllViews();
        // Example: with four titles, i runs 0 to 3, and row 0 gets titles[0], info[0] (the version
        // name) and the update-check listener.
        for (int i = 0; i < titles.length; i++) {
            SettingActivityItemView settingActivityItemView = new SettingActivityItemView(mContext,
                    titles[i], info[i],onClickListeners[i]);
            ll_activity_setting.addView(settingActivityItemView);
        }
    }


}
