package com.drarorel.android.cajviewer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.SearchFileActivity;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.bean.SdHeaderBean;
import com.drarorel.android.cajviewer.cajlib.util.CajPermissionUtils;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.SDFileFolderConfig;
import com.drarorel.android.cajviewer.db.AppDatabase;
import com.drarorel.android.cajviewer.event.OnFileLoadEvent;
import com.drarorel.android.cajviewer.task.FileTask;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.view.NoPermissionsView;
import com.lzy.MyLogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SDFileListFragment extends BaseFileListFragment<FileMeta> {
    public SDFileListFragment() {
    }

    public static SDFileListFragment newInstance() {
        return new SDFileListFragment();
    }

    /**
     * Stores the four flags as boolean fragment arguments under these keys. The no-argument
     * newInstance sets no arguments.
     */
    public static SDFileListFragment newInstance(boolean showrefresh, boolean showloadmore, boolean loadfirst, boolean showemptyfolder) {
        SDFileListFragment fragment = new SDFileListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_ENABLEREFRESH", showrefresh);
        bundle.putBoolean("KEY_ENABLELOADMORE", showloadmore);
        bundle.putBoolean("KEY_AUTOLOADDATA", loadfirst);
        bundle.putBoolean("KEY_SHOW_EMPTY_FOLDER", showemptyfolder);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static boolean IsEditing = false;

    public static List<String> selectPath = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnFileLoadEvent event) {
        MyLogUtils.log("onMessageEvent:OnFileLoadEvent");
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen checks permission again and reloads.
        initData();

    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_sdfilelist;
    }

    NoPermissionsView mNoPermissionsView;

    @Override
    protected void initView() {
        // Unlike the recent-file fragments, the no-permission view's visibility is left to
        // initData.
        mNoPermissionsView = rootView.findViewById(R.id.view_nopermission);
        super.initView();
        initRecycleView();

    }

    @Override
    void reFreshdata() {
        fileFilterList.clear();
        // Clears fileFilterList and schedules FileTask. This method does not reload the list
        // itself; that waits for a later initData or loadFiles call, such as from an
        // OnFileLoadEvent.
        ThreadPoolExecutorUtil.doRunnable(new FileTask());
    }

    String content;

    public void toSearch(String content) {
        this.content = content;
        loadFiles();
    }

    /**
     * Headers follow the configured folder order. A file shows up under every header whose
     * folderPath holds it, at any depth; "/a/Download" does not claim "/a/Download2/x.pdf".
     * Within a header, files keep the input order.
     */
    private List<MultiItemEntity> getMultiItemEntities(List<FileMeta> all) {
        List<SDFileFolderConfig> listFolderConfig = ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig();
        List<MultiItemEntity> mulList = new ArrayList<>();
        for (SDFileFolderConfig folderconfig : listFolderConfig) {
            SdHeaderBean header = new SdHeaderBean(folderconfig.showName, folderconfig.realPath);
            // Only the exact names "Download" and "Documents" get a substitute display name. Any
            // other showName is shown as configured.
            if (folderconfig.showName.equals("Download")) {
                header.folderName = "下载";
            }
            if (folderconfig.showName.equals("Documents")) {
                header.folderName = "文档";
            }
            mulList.add(header);
            header.listData.clear();
            for (int i = 0; i < all.size(); i++) {
                FileMeta fileMeta = all.get(i);


                // A slash is appended only when missing. For example, both "/a/Docs" and
                // "/a/Docs/" become the prefix "/a/Docs/", which matches "/a/Docs/x/y.caj".
                if (fileMeta.getFilepath().startsWith(header.folderPath.endsWith("/") ? header.folderPath : header.folderPath + "/")) {
                    mulList.add(fileMeta);
                    header.listData.add(fileMeta);
                }
            }
        }
        // When showemptyfolder is false, headers with no files are removed. File entries are never
        // removed here, because they are not SdHeaderBean.
        if (!showemptyfolder) {
            Iterator<MultiItemEntity> iter = mulList.iterator();
            while (iter.hasNext()) {
                MultiItemEntity temp = iter.next();
                if (temp instanceof SdHeaderBean) {
                    SdHeaderBean sdHeaderBean = (SdHeaderBean) temp;
                    if (sdHeaderBean.listData == null || sdHeaderBean.listData.size() == 0) {
                        iter.remove();
                    }
                }
            }
        }
        return mulList;
    }


    @Override
    void onMyItemLongClick(FileMeta fileMeta) {

    }

    @Override
    void onMyItemClick(FileMeta fileMeta) {
        fileMeta.getMyInteraction().toOpenFile(getActivity());
    }


    @Override
    protected void initData() {
        // The SearchFileActivity exception lets the search screen load without this permission
        // check.
        boolean isstorgae = CajPermissionUtils.isHaveSDPermission(getContext());
//        手动搜索权限在搜索控制
        if (isstorgae || getContext() instanceof SearchFileActivity) {
            mNoPermissionsView.setVisibility(View.GONE);
            loadFiles(false);
        } else {
            mNoPermissionsView.setVisibility(View.VISIBLE);
            // mStateView may still be null here, so the empty state is shown only when it exists.
            if (mStateView != null) {
                mStateView.showEmpty();
            }
        }

    }


    @Override
    protected void loadFiles(final boolean isShowToast) {

        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                // autoLoadData is read and set inside the worker task, so the skipped first call
                // still uses a pool thread.
                if (autoLoadData) {
                    if (TextUtils.isEmpty(content)) {
                        List<FileMeta> files = AppDatabase.getDatabase().localFileDao().getAll();
                        if (files == null) {
                            files = new ArrayList<>();
                        }
                        // Only the full list is sorted, by FileMeta's natural ordering. Search
                        // results keep the order the DAO returns.
                        Collections.sort(files);
                        toDoFilterFile(files, isShowToast);
                        List<MultiItemEntity> list = getMultiItemEntities(files);
                        loadData(list);

                    } else {
                        List<FileMeta> files = AppDatabase.getDatabase().localFileDao().getAllByName(content);
                        // The adapter receives the search text only in the search branch. The
                        // full-list branch leaves its previous value unchanged.
                        baseFileAdapter.setStrSearch(content);
                        toDoFilterFile(files, isShowToast);
                        List<MultiItemEntity> list = getMultiItemEntities(files);

                        loadData(list);

                    }
                } else {
                    // the first automatic load is skipped; later calls load normally
                    autoLoadData = true;
                }

            }
        });


    }

    @Override
    protected void loadFiles() {
        loadFiles(false);
    }


}
