/*
 * Searches files in a single list fragment, which is local or cloud depending on the
 * INTENT_SEARCHTYPE extra (local by default). A search action from the keyboard checks that the
 * text is not empty and not longer than the configured limit. It then logs an analytics event,
 * hands the text to the fragment's toSearch and hides the keyboard. The fragment is only created
 * on the first launch; after the activity is recreated, the restored fragment is found again in
 * its container.
 */
package com.drarorel.android.cajviewer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.fragment.BaseFileListFragment;
import com.drarorel.android.cajviewer.fragment.CloudListFragment;
import com.drarorel.android.cajviewer.fragment.SDFileListFragment;
import com.drarorel.android.cajviewer.popwindow.Popwindow_SelectAllAction_Bottom;
import com.drarorel.android.cajviewer.popwindow.Popwindow_SelectAllAction_Top;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.view.SearchView;

public class SearchFileActivity extends BaseActivity {
    /**
     * These are the values of INTENT_SEARCHTYPE. Any value other than LOACLFILE selects the cloud
     * fragment and the cloud analytics type.
     */
    public static final int LOACLFILE=0;
    public static final int CLOUDFILE=1;
    int type=0;
    SearchView mSearchView;
    View mCannelView;
    private boolean isstartSearch=false;
    BaseFileListFragment fragment;
    public Popwindow_SelectAllAction_Top popwindowSelectAllAction;
    public Popwindow_SelectAllAction_Bottom popwindow_selectAllAction_bottom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_file);
        type=getIntent().getIntExtra("INTENT_SEARCHTYPE",LOACLFILE);
        mSearchView = findViewById(R.id.search_searchview);
        mCannelView=findViewById(R.id.tv_search_cannel);
        mCannelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSearchView.getmEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // event 为空时视为软键盘的搜索动作
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event==null){
                    final String searchcontent=mSearchView.getmEditText().getText().toString().trim();
                    if (TextUtils.isEmpty(searchcontent)){
                        ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_searchcontent_cantbeempty);
                    }else if (searchcontent.length()>ConfigApp.getDicConfigBean().getOtherconfig().searchlength) {
                        ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_searchcontent_tolength);
                    }else {
                        UmengUtils.onSearchFile(type==LOACLFILE? UmengUtils.SEARCHTYPE.LOCAL: UmengUtils.SEARCHTYPE.HUAWEIYUN);
                        // fragment is assigned later in onCreate, before any editor action can
                        // arrive, so it is set by the time this runs.
                        fragment.toSearch(searchcontent);
                        isstartSearch=true;
                        KeyboardUtils.hideSoftInput(SearchFileActivity.this);
                    }
                    // A null event is consumed even when the input was rejected. Hardware key
                    // events return false and keep their default handling.
                    return true;

                }
                return false;
            }
        });
        mSearchView.setOnClearListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // On recreation the FragmentManager restores the fragment by itself, so adding a new one
        // would stack a second list. Looking it up by container id reuses the restored one
        // instead.
        if (savedInstanceState == null) {
            fragment=type==LOACLFILE? SDFileListFragment.newInstance(false,false,false,false):
                    CloudListFragment.newInstance("",false,false,false);
            getSupportFragmentManager().beginTransaction().add(R.id.fr_root,fragment).commit();
        } else {
            fragment=(BaseFileListFragment) getSupportFragmentManager().findFragmentById(R.id.fr_root);
        }
        // The keyboard opens at once so the user can type without first tapping the field.
        KeyboardUtils.showSoftInput(mSearchView.getmEditText());
    }

    @Override
    public void onGetPermission() {
        super.onGetPermission();
    }
}
