package com.drarorel.android.cajviewer.activity;

import android.os.Bundle;

import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.fragment.CloudListFragment;

/**
 * 云文档文件夹页面：列出 PARENTFILEID 下的文件
 */
public class HuaWeiFileCloudActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hua_wei_file_cloud);
        initMainToolbar(getIntent().getStringExtra("INTENT_TITLE"));
        if (savedInstanceState == null) {
            CloudListFragment fragment = CloudListFragment.newInstance(getIntent().getStringExtra(CloudListFragment.PARENTFILEID));
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout, fragment).commit();
        }
    }

}
