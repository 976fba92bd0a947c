/*
 * A menu row built from a FileActionConfigBean that shows the bean's name and icon and, for two
 * ids, a trailing text: the app's version name for id 5 and the current read mode for id 6. A
 * click dispatches on the same id: 1 opens settings, 3 opens feedback, 5 opens about, and 6 opens
 * a popup to change the read mode. While SplashActivity reports that the privacy agreement is not
 * accepted, id 3 shows that agreement dialog instead. initView() reads the bean as soon as the
 * layout is inflated.
 */
package com.drarorel.android.cajviewer.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajreader.pageview.MyView;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.AboutActivity;
import com.drarorel.android.cajviewer.activity.FeedbackActivity;
import com.drarorel.android.cajviewer.activity.SettingActivity;
import com.drarorel.android.cajviewer.activity.SplashActivity;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.config.FileActionConfigBean;
import com.drarorel.android.cajviewer.popwindow.Popwindow_ChangeReadModel;
import com.drarorel.android.cajviewer.utils.DrawableUtils;

public class SettingItemView extends LinearLayout {

    protected Context mContext;

    FileActionConfigBean settingConfigBean;

    public SettingItemView(Context context, FileActionConfigBean bean) {
        super(context);

        this.mContext = context;
        // The bean has to be assigned before init(), because initView() reads it straight away.
        this.settingConfigBean = bean;

        init();
    }
    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init(){
        LayoutInflater.from(mContext).inflate(getViewLayout(),this);
        initView();
    }

    /**
     * Reads this app's own package info; if the lookup throws NameNotFoundException, the trace is
     * printed and 0 is returned.
     */
    public static int getVersionCode(Context mContext) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Same lookup as getVersionCode, returning versionName, or "" when the lookup throws.
     */
    public String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    private void initView() {
        TextView title = findViewById(R.id.tv_main_setting_item_title);
        ImageView icon = findViewById(R.id.iv_main_setting_item_icon);
        TextView version = findViewById(R.id.tv_main_setting_item_version);

        title.setText(settingConfigBean.getShowName());
        // The bean's getMipmap() value is turned into a resource id by DrawableUtils.getDrawableId
        // and loaded with Context.getDrawable, which needs API level 21 or later.
        icon.setImageDrawable(this.mContext.getDrawable(DrawableUtils.getDrawableId(getContext(), settingConfigBean.getMipmap())));

        // 如果是 版本信息 那么显示版本
        if(settingConfigBean.getId() == 5){
            // Only ids 5 and 6 set the version text view; for other ids it keeps whatever the
            // layout gives it.
            version.setText(getVerName(this.mContext));
        }

        // Shows the current read mode: pad when this view sits in the pad screens.
        if(settingConfigBean.getId() == 6){
            // MyView.isPCModel is a static flag read once, when the row is built; nothing in this
            // class updates the label after the popup changes the mode.
            if(MyView.isPCModel){
                version.setText(mContext.getText(com.drarorel.daynighttheme.R.string.text_readmodel_win));
            }else{
                version.setText(mContext.getText(com.drarorel.daynighttheme.R.string.text_readmodel_phone));
            }
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement check only affects id 3: the dialog is shown with an empty
                // listener and the click ends there. Every other id goes on to the switch whether
                // or not the agreement is accepted.
                if(!SplashActivity.isAgressPri()){
                    // 如果还没同意隐私协议，那么就直接又显示
                    if(settingConfigBean.getId() == 3) {
                        SplashActivity.showAlterDialog(mContext, new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        return;
                    }
                }
                // An Intent is made for every click, but only ids 1, 3 and 5 use it; id 6 opens
                // the popup, and any other id (for example 2 or 4) does nothing.
                Intent intent = new Intent();

                switch (settingConfigBean.getId()){
                    case 1:
                        // 设置
                        intent.setClass(mContext, SettingActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 3:
                        // 意见反馈
                        intent.setClass(mContext, FeedbackActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5:
                        // 关于
                        intent.setClass(mContext, AboutActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 6:
                        // 切换阅读模式
                        showSingleChoiceDialog();
                        break;
                }

            }
        });
    }

    public int getViewLayout(){
        return R.layout.item_setting_style0;
    }

    int yourChoice;
    private void showSingleChoiceDialog(){
        // A new popup is created on each click, so nothing from an earlier popup is reused.
        new Popwindow_ChangeReadModel(mContext).showPopupWindow();
    }
}
