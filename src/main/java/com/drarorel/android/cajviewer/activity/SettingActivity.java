/*
 * Builds the settings screen at runtime: three SettingActivityItemView rows (permissions, UI mode,
 * cache clearing) are created, added to ll_activity_setting and then given a 16dp top margin each.
 * The UI mode row's title comes from the int saved under SP_UIMODEL, and choosing a mode is left
 * to the Popwindow_DarkLight popup. Clearing the cache goes through a confirmation popup, a
 * progress dialog and a one-second delay before the row's size text is reset. The logout and
 * deregistration buttons are shown only while a CNKI user is logged in.
 */
package com.drarorel.android.cajviewer.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.bean.CnkiUserInfo;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.popwindow.Popwindow_DarkLight;
import com.drarorel.android.cajviewer.popwindow.Popwindow_commmit;
import com.drarorel.android.cajviewer.utils.CacheUtils;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.drarorel.android.cajviewer.utils.ViewUtils;
import com.drarorel.android.cajviewer.view.SettingActivityItemView;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity {

    /**
     * Kept as a field so the delayed runnable in the cache-clear flow can update this row's size
     * text after the dialog closes.
     */
    private SettingActivityItemView cacheItemView;
    LinearLayout ll_activity_setting;
    /**
     * 单选的内容
     */
    final String[] items = {"跟随系统", "浅色模式", "深色模式"};
    /**
     * 选择的内容
     */
    int yourChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initMainToolbar(mContext.getString(com.drarorel.daynighttheme.R.string.text_normal_setting));
        ll_activity_setting = findViewById(R.id.ll_activity_setting);

        //权限item
        SettingActivityItemView permissionItemView = new SettingActivityItemView(mContext, mContext.getString(com.drarorel.daynighttheme.R.string.text_setting_manger_pression), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, PremissionActivity.class);
                mContext.startActivity(in);
            }
        });

        //UI模式item
        int UImodel = SPUtil.getInstance().getInt("SP_UIMODEL");
        // Maps the saved mode to a label: 0 gives items[0], 1 gives items[1], and any other value,
        // including 2, gives items[2].
        SettingActivityItemView UiModelItemView = new SettingActivityItemView(mContext, UImodel == 0 ? items[0] : UImodel == 1 ? items[1] : items[2], "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingleChoiceDialog();
            }
        });

        //缓存item
        cacheItemView = new SettingActivityItemView(mContext, mContext.getString(com.drarorel.daynighttheme.R.string.text_setting_manger_clear_cache), CacheUtils.getCacheSize(mContext), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The confirmation popup runs the clearing only when its own button is clicked;
                // dismissing it leaves the cache untouched.
                new Popwindow_commmit(mContext, mContext.getResources().getString(com.drarorel.daynighttheme.R.string.text_sure_to_delete_cache), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ProgressDialog dialog = new ProgressDialog(mContext);
                        dialog.setMessage(mContext.getString(com.drarorel.daynighttheme.R.string.text_cleaning));
                        dialog.show();
                        // Clearing runs synchronously on the UI thread before the delay starts, so
                        // the dialog's one second is added on top of the cleaning time.
                        CacheUtils.cleanExternalCache(mContext);
                        // Posted on the popup's clicked view; after 1000 ms the dialog closes and
                        // the row is set to the fixed text "0Byte" rather than a recomputed size.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                cacheItemView.setInfo("0Byte");
                            }
                        }, 1000);
                    }
                }).showPopupWindow();
            }
        });

        ll_activity_setting.addView(permissionItemView);
        ll_activity_setting.addView(UiModelItemView);
        ll_activity_setting.addView(cacheItemView);

        // The layout params are read only after addView, and the cast needs the
        // LinearLayout.LayoutParams that the parent holds for each child at this point.
        LinearLayout.LayoutParams permissionLayoutParams = (LinearLayout.LayoutParams) permissionItemView.getLayoutParams();
        permissionLayoutParams.setMargins(0, ViewUtils.dp2px(mContext, 16), 0, 0);
        permissionItemView.setLayoutParams(permissionLayoutParams);

        LinearLayout.LayoutParams UILayoutParams = (LinearLayout.LayoutParams) UiModelItemView.getLayoutParams();
        UILayoutParams.setMargins(0, ViewUtils.dp2px(mContext, 16), 0, 0);
        UiModelItemView.setLayoutParams(UILayoutParams);

        LinearLayout.LayoutParams cacheLayoutParams = (LinearLayout.LayoutParams) cacheItemView.getLayoutParams();
        cacheLayoutParams.setMargins(0, ViewUtils.dp2px(mContext, 16), 0, 0);
        cacheItemView.setLayoutParams(cacheLayoutParams);

        // Both account buttons share the same login check, so they appear and disappear together.
        findViewById(R.id.bt_loginout).setVisibility(CnkiUserUtils.isCnkiLogined() ? View.VISIBLE : View.GONE);
        findViewById(R.id.bt_deregistration).setVisibility(CnkiUserUtils.isCnkiLogined() ? View.VISIBLE : View.GONE);
        findViewById(R.id.bt_loginout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored user, then posts an empty CnkiUserInfo so EventBus subscribers
                // see the logout before this screen closes.
                CnkiUserUtils.setCnkiUserInfo(null);
                EventBus.getDefault().post(new CnkiUserInfo("", ""));
                finish();
            }
        });

        findViewById(R.id.bt_deregistration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, DerRegisterActivity.class));

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showSingleChoiceDialog() {
        new Popwindow_DarkLight(mContext).showPopupWindow();
    }
}
