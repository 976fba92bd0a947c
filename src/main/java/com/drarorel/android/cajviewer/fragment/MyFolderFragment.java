/*
 * Runs a folder browser rooted at path, with a horizontal breadcrumb bar, a back arrow, a search
 * box and a FolderListFragment that lists folder contents. Two strings hold the state: path is the
 * root, and childrenPath is the full path of the open subfolder, or empty when the root is shown.
 * Every navigation sets childrenPath, then points the child's path field at it and calls the
 * child's initData. Navigation can come from a breadcrumb tap, the back arrow, or a folder tap
 * that the child reports through OnClickChilrderPath. refreshpathView then rebuilds pathlist from
 * the two strings. The breadcrumb adapter holds that same list instance, so refilling it and
 * calling notifyDataSetChanged redraws the bar.
 */
package com.drarorel.android.cajviewer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.adapter.MyFolderPathAdapter;
import com.drarorel.android.cajviewer.base.BaseFragment;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.view.SearchView;
import com.lzy.MyLogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFolderFragment extends BaseFragment {
    public static final String KEY_PATH = "KEY_PATH";
    /**
     * Root folder as a slash-separated path; its last segment becomes breadcrumb 0, and an empty
     * value leaves the bar empty.
     */
    String path = ""; //根路径
    /**
     * Full path of the open subfolder, beginning with path; it is empty at the root, which also
     * hides the back arrow.
     */
    String childrenPath = ""; //点击某层，动态获取path
    SearchView mSearchView;
    /**
     * Main-looper handler that runs the 100 ms delayed reloads in both refreshView overloads.
     */
    Handler handler;

    //路径adapter
    private MyFolderPathAdapter myFolderPathAdapter;
    /**
     * Breadcrumb labels: index 0 is the root's last segment, then each folder name below the root
     * in order.
     */
    List<String> pathlist;

    //全部文件夹的fragment
    private FolderListFragment folderListFragment;

    private View viewBack;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MyLogUtils.log("onSaveInstanceState" + this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        MyLogUtils.log("onViewStateRestored" + this);


    }

    public MyFolderFragment() {
        // Required empty public constructor
        handler = new Handler(Looper.getMainLooper());
        pathlist = new ArrayList<>();
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param path 根路径
     * @return A new instance of fragment MyFolderFragment.
     */
    public static MyFolderFragment newInstance(String path) {
        MyFolderFragment fragment = new MyFolderFragment();
        Bundle args = new Bundle();
        // The root is stored under KEY_PATH and read back in onCreate; the no-argument factory
        // leaves path empty until refreshView(String) sets it.
        args.putString(KEY_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }
    public static MyFolderFragment newInstance() {
        MyFolderFragment fragment = new MyFolderFragment();
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_myfolder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogUtils.log("home     onDestroy");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key defaults to an empty root.
            path = getArguments().getString(KEY_PATH, "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initView() {
        myFolderPathAdapter = new MyFolderPathAdapter(R.layout.item_folder_path);
        RecyclerView list_myfolder_list_path = rootView.findViewById(R.id.list_myfolder_list_path);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list_myfolder_list_path.setLayoutManager(linearLayoutManager);
        list_myfolder_list_path.setAdapter(myFolderPathAdapter);

        viewBack = rootView.findViewById(R.id.iv_myfolder_back);
        mSearchView = rootView.findViewById(R.id.searchview);
        mSearchView.getmEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor actions with a null KeyEvent are handled; hardware key events return
                // false and get default handling.
                if (event == null) {
                    String key_searchcontent = mSearchView.getmEditText().getText().toString().trim();
                    if (TextUtils.isEmpty(key_searchcontent)) {
                        ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_searchcontent_cantbeempty);
                        return true;
                    }
                    // The limit comes from ConfigApp's config; a trimmed query longer than
                    // searchlength is rejected with a toast.
                    if (key_searchcontent.length() > ConfigApp.getDicConfigBean().getOtherconfig().searchlength) {
                        ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_searchcontent_tolength);
                        return true;
                    }
                    folderListFragment.toSearch(key_searchcontent);
                    KeyboardUtils.hideSoftInput(mActivity);
                    return true;
                }
                return false;
            }
        });
        mSearchView.setOnClearListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box passes an empty query to the list.
                folderListFragment.toSearch("");
            }
        });
        viewBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At the root, childrenPath is empty and the back arrow does nothing.
                if (!TextUtils.isEmpty(childrenPath)) {
                    // With two crumbs, the root and one child, going back means returning to the
                    // root through refreshView(path), which reloads after the 100 ms delay.
                    if (pathlist.size() == 2) {//只返回到父层
                        childrenPath = "";
                        refreshView(path);
                    } else {
                        // Otherwise the parent is the root plus crumbs 1 to size−2; e.g. path
                        // "/a/r" with crumbs [r, x, y] gives "/a/r/x".
                        childrenPath = path;
                        for (int i = 1; i < pathlist.size() - 1; i++) {
                            childrenPath += "/" + myFolderPathAdapter.getData().get(i);
                        }
                        refreshViewByChlidren();
                        refreshpathView();
                    }
                }

            }
        });
        rootView.findViewById(R.id.iv_myfolder_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The adapter gets the same pathlist object, so later clear and add calls change its data
        // directly.
        myFolderPathAdapter.setNewInstance(pathlist);
        myFolderPathAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Crumb 0 is the root: the bar is rebuilt now, and the list and bar reload again
                // after refreshView's delay.
                if (position == 0) {//点击根路径
                    childrenPath = "";
                    refreshView(path);
                    refreshpathView();
                } else {
                    // Crumb n rebuilds the path as root plus crumbs 1 to n; e.g. tapping position
                    // 1 in [r, x, y] with path "/a/r" gives "/a/r/x".
                    childrenPath = path;
                        for (int i =1 ;i<position +1;i++){
                            childrenPath += "/" + adapter.getData().get(i);
                        }
                    refreshViewByChlidren();
                    refreshpathView();
                }
            }
        });
        // The child receives the root when it is constructed; later navigation writes its path
        // field directly.
        folderListFragment = new FolderListFragment(path);
        folderListFragment.setOnClickChilrderPath(new FolderListFragment.OnClickChilrderPath() {
            @Override
            public void onClickChildrenPath(String childrenPath) {
                // The child reports the full path of the tapped subfolder, which is stored before
                // the list and breadcrumbs reload.
                MyFolderFragment.this.childrenPath = childrenPath;
                refreshViewByChlidren();
                refreshpathView();
            }
        });
        // Added through the activity's fragment manager into framelayout_folder, without a
        // back-stack entry.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framelayout_folder, folderListFragment).commit();
        refreshpathView();
    }

    /**
     * 刷新pathview
     */
    private void refreshpathView() {
        // The back arrow shows only inside a subfolder.
        viewBack.setVisibility(TextUtils.isEmpty(childrenPath) ? View.GONE : View.VISIBLE);
        pathlist.clear();
        // With no root, the list stays cleared and the method returns before notifying the
        // adapter.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The root label is the text after the last '/', e.g. "/s/docs" gives "docs"; a path with
        // no '/' is used whole, since lastIndexOf returns −1.
        pathlist.add(path.substring(path.lastIndexOf("/") + 1, path.length()));

        if (!TextUtils.isEmpty(childrenPath)) {
            // The root prefix is stripped when present, then the rest is split on '/'; e.g. path
            // "/s/docs" with childrenPath "/s/docs/a/b" gives ["", "a", "b"]. Starting at index 1
            // skips the empty leading piece, so "a" and "b" are added.
            String[] atempralpaths = (childrenPath.startsWith(path) ? childrenPath.substring(path.length()) : childrenPath).split("/");
            for (int i = 1; i < atempralpaths.length; i++) {
                pathlist.add(atempralpaths[i]);
            }
        }
        myFolderPathAdapter.notifyDataSetChanged();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 刷新myfolder，传递path
     *
     * @param path
     */
    public void refreshView(String path) {
        // Replaces the root and returns to it; the actual reload is posted to run 100 ms later.
        this.path = path;
        childrenPath = "";
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshpathView();
                // Inside run, path is the method parameter, not the field; the breadcrumbs are
                // rebuilt regardless, but the list reloads only for a non-empty root.
                if (!TextUtils.isEmpty(path)) {
                    folderListFragment.path = path;
                    folderListFragment.initData();
                }
            }
        }, 100);
    }

    /**
     * 刷新myfolder
     */
    public void refreshView() {
        // Keeps the current root and returns to it after the same 100 ms delay.
        childrenPath = "";
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                refreshpathView();
                if (!TextUtils.isEmpty(path)) {
                    folderListFragment.path = path;
                    folderListFragment.initData();
                }
            }
        }, 100);
    }

    /**
     * 刷新内部的fragment
     */
    private void refreshViewByChlidren() {
        // Does nothing at the root; otherwise it points the child at the subfolder and reloads it
        // at once, without the delay used by refreshView.
        if (!TextUtils.isEmpty(childrenPath)) {
            folderListFragment.path = childrenPath;
            folderListFragment.initData();
        }
    }

    @Override
    protected void initData() {

    }


}
