package com.drarorel.android.cajviewer.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseFragment;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.view.SearchView;

/**
 * Translation tab: the translation history (a TranslateListFragment) under a search box that
 * filters it by name.
 */
public class TranslationFragment extends BaseFragment {
    private SearchView mSearchView;
    private TranslateListFragment translateListFragment;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_translation;
    }

    /**
     * The search box and the list's container in the layout.
     */
    protected int getSearchViewID() {
        return R.id.search_translate;
    }

    protected int getListViewID() {
        return R.id.fr_translate_root;
    }

    @Override
    protected void initView() {
        mSearchView = rootView.findViewById(getSearchViewID());
        mSearchView.getmEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the keyboard's search action (null event) searches, as in the other lists.
                if (keyEvent == null) {
                    String search = mSearchView.getmEditText().getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_searchcontent_cantbeempty);
                    } else if (search.length() > ConfigApp.getDicConfigBean().getOtherconfig().searchlength) {
                        ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_searchcontent_tolength);
                    } else {
                        translateListFragment.toSearch(search);
                        KeyboardUtils.hideSoftInput(mActivity);
                    }
                    return true;
                }
                return false;
            }
        });
        mSearchView.setOnClearListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name matches every record again.
                translateListFragment.toSearch("");
            }
        });
        translateListFragment = TranslateListFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(getListViewID(), translateListFragment).commit();
    }

    @Override
    protected void initData() {
    }
}
