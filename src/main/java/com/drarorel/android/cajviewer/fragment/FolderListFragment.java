/*
 * Lists the supported documents and the subfolders of one local directory, and filters its files
 * by name when searching. Listing and search both run getAllDataFileName on a worker thread
 * through ThreadPoolExecutorUtil and call loadData from that thread. initData first checks storage
 * permission and shows NoPermissionsView when it is missing; it runs again each time the fragment
 * becomes visible. Folder taps go to the OnClickChilrderPath listener, so moving into subfolders
 * is left to the host, while file taps open the file.
 */
package com.drarorel.android.cajviewer.fragment;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.cajlib.util.CajPermissionUtils;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.view.NoPermissionsView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备上的文件列表
 */
public class FolderListFragment extends BaseFileListFragment<FileMeta> {

    /**
     * Set by the constructor and read on every load and search.
     */
    public String path;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_sdfilelist;
    }

    public FolderListFragment(String path) {
        this.path = path;
    }

    @Override
    protected void initView() {
        // Bound before super.initView, because initData dereferences it.
        mNoPermissionsView = (NoPermissionsView) rootView.findViewById(R.id.view_nopermission);
        super.initView();
        initRecycleView();
    }

    @Override
    void reFreshdata() {
        // Goes through initData, so every refresh repeats the permission check.
        initData();
    }

    /**
     * 搜索文件夹中的文件
     *
     * @param content 搜索内容
     */
    @Override
    public void toSearch(String content) {
        // An empty query restores the full listing.
        if (TextUtils.isEmpty(content))
            initData();
        else {
            ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                @Override
                public void run() {

                    // Searches only the direct children of path, not subfolders. Folders are
                    // dropped, and simple names are matched with a case-sensitive contains, so
                    // "lab" matches "mylab" but not "LAB".
                    List<FileMeta> list0 = getAllDataFileName(path);
                    List<MultiItemEntity> values = new ArrayList<>();
                    for (int i = 0; i < list0.size(); i++) {
                        FileMeta fileMeta = list0.get(i);
                        /**
                         * 搜索规则： 文件夹不显示；文件只显示名称中包含content的;
                         */
                        if (!fileMeta.isFolder && fileMeta.getSimplename().contains(content)) {
                            values.add(fileMeta);
                        }
                    }
                    loadData(values);
                }
            });
        }
    }

    /**
     * Receives folder taps; while it is null, tapping a folder does nothing.
     */
    private FolderListFragment.OnClickChilrderPath onClickChilrderPath;
    NoPermissionsView mNoPermissionsView;

    public FolderListFragment.OnClickChilrderPath getOnClickChilrderPath() {
        return onClickChilrderPath;
    }

    public void setOnClickChilrderPath(FolderListFragment.OnClickChilrderPath onClickChilrderPath) {
        this.onClickChilrderPath = onClickChilrderPath;
    }

    @Override
    void onMyItemClick(FileMeta fileMeta) {
        if (fileMeta.isFolder) {
            if (onClickChilrderPath != null) {
                onClickChilrderPath.onClickChildrenPath(fileMeta.getMyFilePath());
            }
        } else {
            fileMeta.getMyInteraction().toOpenFile(getActivity());
        }
    }

    @Override
    void onMyItemLongClick(FileMeta fileMeta) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment is shown again, so changes made on the device while it was
        // hidden appear.
        if (!hidden)
            initData();

    }

    @Override
    protected void initData() {
        // Without storage permission nothing is listed: the permission view and the empty state
        // are shown instead.
        if (CajPermissionUtils.isHaveSDPermission(getContext())) {
            mNoPermissionsView.setVisibility(View.GONE);
            loadFiles();
        } else {
            mNoPermissionsView.setVisibility(View.VISIBLE);
            if (null != mStateView)
                mStateView.showEmpty();
        }
    }

    @Override
    protected void loadFiles() {
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                // With autoLoadData off, the first load is skipped and the flag turned on, so
                // later loads proceed.
                if (autoLoadData) {
                    List<FileMeta> list0 = getAllDataFileName(path);
                    List<MultiItemEntity> values = new ArrayList<>();
                    values.addAll(list0);
                    loadData(values);
                } else {
                    autoLoadData = true;
                }
            }
        });
    }

    /**
     * listFiles returns null when the path is not a readable directory, and an empty list is
     * returned in that case. Files are kept only if their names are supported, while every
     * non-file entry is added as a folder, in listFiles order. synchronized makes overlapping
     * listing and search calls on this fragment run one at a time.
     */
    public synchronized List<FileMeta> getAllDataFileName(final String dirs) {
        List<FileMeta> list = new ArrayList<>();
        File[] files = new File(dirs).listFiles();
        if (files == null) {
            return list;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                /**
                 * 文件符合条件才刷新到数据源
                 */
                if (CajFileUtils.isSupportedFile(files[i].getName()))//如果是支持后缀
                {
                    list.add(FileMeta.getFileMetaByFile(files[i]));
                }

            } else {
                list.add(FileMeta.getFileMetaByFileFolder(files[i]));

            }

        }
        return list;
    }

    /**
     * Implemented by the host to open the given child folder path.
     */
    public interface OnClickChilrderPath {
        void onClickChildrenPath(String path);
    }

}
