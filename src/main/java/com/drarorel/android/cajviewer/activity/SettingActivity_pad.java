/*
 * Tablet variant of the settings screen: sets the layout and toolbar title, then hosts a
 * SettingFragment inside R.id.framelayout.
 */
package com.drarorel.android.cajviewer.activity;

import android.os.Bundle;

import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.fragment.SettingFragment;

/**
 * 设置页面
 */

public class SettingActivity_pad extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_apd);
        initMainToolbar(mContext.getString(com.drarorel.daynighttheme.R.string.text_setting));
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            SettingFragment fragment = SettingFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout, fragment).commit();
        }
    }

}
