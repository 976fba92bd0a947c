/*
 * Tablet screen that hosts a RecentFileListFragment in the fr_cecent container and forwards
 * search, clear, file-type filter and delete-all actions to it. initView wires the buttons and the
 * search field's editor action first, then creates and adds the child fragment. The listeners read
 * recentFileListFragment only when they fire, after it has been assigned. Search text is trimmed
 * and rejected with a toast if it is empty or longer than the configured searchlength.
 */
package com.drarorel.android.cajviewer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseFragment;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.inter.OnFileterFileTypeLister;
import com.drarorel.android.cajviewer.popwindow.Popwindow_ChooseFileType;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.view.NoPermissionsView;
import com.drarorel.android.cajviewer.view.SearchView;

import java.util.ArrayList;
import java.util.List;

public class RecentFileListFragmentPad extends BaseFragment {
    public RecentFileListFragmentPad() {
    }

    public static RecentFileListFragmentPad newInstance() {
        return new RecentFileListFragmentPad();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_recent_pad;
    }

    SearchView mSearchView;
    ImageView img_fr_recent_clean;
    ImageView img_fr_recent_filter;
    NoPermissionsView mNoPermissionsView;

    @Override
    protected void initView() {
        mSearchView = rootView.findViewById(R.id.search_fr_recent);

        img_fr_recent_clean = rootView.findViewById(R.id.img_fr_recent_clean);
        img_fr_recent_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener handed to HomeFragment.toDeleteAllRecentFile refreshes the child
                // list through reFreshdata, which clears its filter list and reloads.
                HomeFragment.toDeleteAllRecentFile(mActivity,new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recentFileListFragment.reFreshdata();
                    }
                });
            }
        });
        img_fr_recent_filter = rootView.findViewById(R.id.img_fr_recent_filter);
        img_fr_recent_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup starts from the child's current file-type filter list. It is centred
                // on tablets and shown at the bottom otherwise. The chosen types go back to the
                // child through setFileTypeFilter.
                Popwindow_ChooseFileType popwindow_chooseFileType = new Popwindow_ChooseFileType(getActivity(), recentFileListFragment.getFileTypeFilterList());

                popwindow_chooseFileType.setPopupGravity(DeviceUtils.isTablet() ? Gravity.CENTER : Gravity.BOTTOM);
                popwindow_chooseFileType.showPopupWindow();
                popwindow_chooseFileType.setOnFileterFileTypeLister(new OnFileterFileTypeLister() {
                    @Override
                    public void onFileterFileType(List<String> chosefiletypelist) {
                        recentFileListFragment.setFileTypeFilter(chosefiletypelist);
                    }
                });

            }
        });

        mSearchView.getmEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only a call with no KeyEvent is handled, as when the soft keyboard's action
                // button fires. Calls that carry a key event return false so default handling
                // continues.
                if (keyEvent == null) {
                    String search = mSearchView.getmEditText().getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_searchcontent_cantbeempty);
                        return true;
                    } else if (search.length() > ConfigApp.getDicConfigBean().getOtherconfig().searchlength) {
                        ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_searchcontent_tolength);
                        return true;
                    }
                    // The search is counted only after validation passes, then the child runs the
                    // query and the soft keyboard is hidden.
                    UmengUtils.onSearchFile(UmengUtils.SEARCHTYPE.RECENT);
                    recentFileListFragment.toSearch(search);
                    KeyboardUtils.hideSoftInput(mActivity);
                    return true;
                }
                return false;
            }

        });
        mSearchView.setOnClearListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty string makes the child's loadFiles take the unfiltered branch.
                recentFileListFragment.toSearch("");
            }
        });
        recentFileListFragment = RecentFileListFragment.newInstance();

        // The child is added through the activity's fragment manager, not this fragment's child
        // manager.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fr_cecent, recentFileListFragment).commit();

    }

    public static boolean IsEditing = false;
    public static List<String> selectPath = new ArrayList<>();
    private RecentFileListFragment recentFileListFragment;


    @Override
    protected void initData() {


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        choseFileType = ConfigApp.getDicConfigBean().getFilefilter().getFiletype();
    }

    List<String> choseFileType = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
