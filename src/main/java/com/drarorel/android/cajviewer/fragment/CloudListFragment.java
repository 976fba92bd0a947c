/*
 * Shows the entries of one cloud-drive folder as a list, and lets the user log in, upload a local
 * document into that folder, search it and open its entries. Loading always goes through
 * reFreshdata, which asks fileCloudViewModel for the root listing, a folder listing or a search.
 * The answer arrives through the file-list LiveData observer, which filters the entries, sorts
 * them and passes them to loadData. Login, logout, drive readiness, the JDBC signal and
 * OncloudFileLoadEvent all lead back to reFreshdata and reFreshView, which re-check
 * AuthAccountUtils.isIsDriveReady on every call. initView must run before the listeners can fire,
 * because it reads the folder id and binds the buttons those listeners use.
 */
package com.drarorel.android.cajviewer.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.drarorel.android.cajviewer.activity.PageRender_Pad;
import com.drarorel.android.cajviewer.activity.SearchFileActivity;
import com.drarorel.android.cajviewer.activity.WebViewActivity;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarorel.android.cajviewer.bean.CloudFile;
import com.drarorel.android.cajviewer.cajlib.util.CajPermissionUtils;
import com.drarorel.android.cajviewer.event.OncloudFileLoadEvent;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.CajUriUtils;
import com.drarorel.android.cajviewer.utils.DbUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.daynighttheme.R;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.drarorel.huiweiaccount.HuaweiFileCloudViewModel;
import com.drarorel.huiweiaccount.IUrl;
import com.drarorel.huiweiaccount.OnLoadListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudListFragment extends BaseFileListFragment<CloudFile> {
    /**
     * Bundle key for the folder id; the id "root" selects the root listing, and "applicationData"
     * turns off the file-type filter.
     */
    public static final String PARENTFILEID = "PARENTFILEID";
    View bt_addtocloud;

    /**
     * Runs when the system document picker returns; a null Uri means the user picked nothing. The
     * Uri is resolved to a local path, which must have a supported file type before createFile
     * uploads it into parentfileid.
     */
    ActivityResultLauncher<String[]> openLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(),
            new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            if (result != null) {
                String filepath = CajUriUtils.cajUri2File(result).getAbsolutePath();
                if (CajFileUtils.isSupportedFile(filepath)) {
                    File file = new File(filepath);
                    // The size is read from the resolved file, and anything over the direct-upload
                    // limit is refused with a toast rather than sent.
                    if (file.length() > HuaweiFileCloudViewModel.DIRECT_UPLOAD_MAX_SIZE) {
                        ToastUtils.toast(R.string.text_upload_cant_20m);
                        return;
                    }
                    fileCloudViewModel.createFile(filepath, parentfileid, null, null);
                } else {
                    ToastUtils.toast(R.string.text_no_support_file);
                }
            }
        }
    });

    /**
     * Result from the login web page: code 1000 counts as a finished login, and the web response
     * kept by AuthAccountUtils is handed to huaweiAccessViewModel; any other code is ignored.
     */
    ActivityResultLauncher<Intent> newLoginLaucher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == 1000) {
                huaweiAccessViewModel.setWebResponse(AuthAccountUtils.getWebResponse());
            }
        }
    });
    View bt_cloudfragment_login;
    /**
     * Read from the arguments in initView, with "" as the fallback; it serves both as the folder
     * to list and as the upload target.
     */
    private String parentfileid;
    /**
     * Created the first time a non-root folder loads and reused after that; it is dismissed
     * whenever a file list arrives.
     */
    ProgressDialog dialog;

    /**
     * 是否正在加载
     */
    private boolean isloadingdata = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, matching the unregister there, so
        // cloud-file events can arrive while the view is being rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The three flags are stored under the KEY_ENABLEREFRESH, KEY_ENABLELOADMORE and
     * KEY_AUTOLOADDATA keys. This class itself reads only PARENTFILEID and otherwise uses the
     * inherited enableRefresh, enableLoadMore and autoLoadData fields.
     */
    public static CloudListFragment newInstance(String parentfileid, boolean enabledRefresh, boolean enabledLoadmore, boolean autoLoadData) {
        CloudListFragment newFragment = new CloudListFragment();

        Bundle bundle = new Bundle();
        bundle.putString(PARENTFILEID, parentfileid);
        bundle.putBoolean("KEY_ENABLEREFRESH", enabledRefresh);
        bundle.putBoolean("KEY_ENABLELOADMORE", enabledLoadmore);
        bundle.putBoolean("KEY_AUTOLOADDATA", autoLoadData);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Delivered on the main thread, so reFreshdata can touch views and show the progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OncloudFileLoadEvent event) {
        reFreshdata();
    }

    /**
     * 单个云文件夹列表
     *
     * @param parentfileid 父目录id
     */
    public static CloudListFragment newInstance(String parentfileid) {
        // Only the folder id is stored; the refresh, load-more and auto-load settings are left to
        // whatever the base class does when those keys are absent.
        CloudListFragment newFragment = new CloudListFragment();

        Bundle bundle = new Bundle();
        bundle.putString(PARENTFILEID, parentfileid);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * 刷新 界面
     */
    private void reFreshView() {
        // When the drive is ready, the upload button is shown except inside SearchFileActivity or
        // PageRender_Pad, and both gestures return to the configured flags. Otherwise the upload
        // button is hidden, login is offered, and both gestures are turned off so that a pull
        // cannot start a load without a drive.
        if (AuthAccountUtils.isIsDriveReady()) {
            if (null != mStateView)
                mStateView.showContent();
            bt_cloudfragment_login.setVisibility(View.GONE);
            if (null != bt_addtocloud) {
                if (getActivity() instanceof SearchFileActivity || getActivity() instanceof PageRender_Pad)
                    bt_addtocloud.setVisibility(View.GONE);
                else
                    bt_addtocloud.setVisibility(View.VISIBLE);
            }
            if (smartrefreshlayout != null) {
                smartrefreshlayout.setEnableRefresh(enableRefresh);
                smartrefreshlayout.setEnableLoadMore(enableLoadMore);
            }
        } else {
            if (null != mStateView)
                mStateView.showContent();
            if (null != bt_addtocloud)
                bt_addtocloud.setVisibility(View.GONE);

            if (getActivity() instanceof PageRender_Pad)
                bt_cloudfragment_login.setVisibility(View.VISIBLE);
            else
                bt_cloudfragment_login.setVisibility(View.VISIBLE);
            if (smartrefreshlayout != null) {
                smartrefreshlayout.setEnableRefresh(false);
                smartrefreshlayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    protected int getLayoutID() {
        return com.drarorel.android.cajviewer.R.layout.fragment_huawei_file;
    }

    @Override
    protected void initView() {
        // Read first, so that the id is set before any observer or refresh listener registered
        // below can start a load.
        parentfileid = getArguments().getString(PARENTFILEID, "");
        super.initView();

        initRecycleView();
        // The upload button stays hidden while the edit bar is shown (aBoolean true), while the
        // drive is not ready, and always inside the search and pad screens.
        editViewModel.getIsShow().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (getActivity() instanceof SearchFileActivity || getActivity() instanceof PageRender_Pad)
                    bt_addtocloud.setVisibility(View.GONE);
                else
                    bt_addtocloud.setVisibility(AuthAccountUtils.isIsDriveReady() && !aBoolean ? View.VISIBLE : View.GONE);
            }
        });


        fileCloudViewModel.getFileListMutableLiveData().observe(getViewLifecycleOwner(), new Observer<List<com.huawei.cloud.services.drive.model.File>>() {
            @Override
            public void onChanged(List<com.huawei.cloud.services.drive.model.File> files) {
                // Any arriving list ends the current load: the dialog closes, isloadingdata is
                // cleared so that reFreshdata may load again, and the refresh animation stops.
                if (dialog != null)
                    dialog.dismiss();
                isloadingdata = false;
                finishRefresh();
                List<MultiItemEntity> fileList = new ArrayList<>();
                List<CloudFile> orcFileList = new ArrayList<>();

                // In the applicationData folder every entry is kept. Elsewhere only folders (by
                // the folder MIME type) and files whose names CajFileUtils accepts are kept; a
                // folder, a supported file and an unsupported file leave two rows.
                for (com.huawei.cloud.services.drive.model.File file : files) {
                    //  判断当前文件是不是支持的文件， 如果不支持文件 去掉不显示
                    if ("applicationData".equals(parentfileid)) {
                        //当前搜索的路径是应用程序的数据目录
                        orcFileList.add(new CloudFile(file));
                    } else {
                        //当前搜索的是用户云盘数据
                        if (file.getMimeType().equals("application/vnd.huawei-apps.folder")//属于文件夹
                                || CajFileUtils.isSupportedFile(file.getFileName())//属于支持的文件
                        ) {
                            orcFileList.add(new CloudFile(file));
                        }
                    }
                }//循环结束

                // CloudFile's natural ordering sets the row order, and the rows are copied into a
                // MultiItemEntity list because loadData takes that type.
                Collections.sort(orcFileList);
                fileList.addAll(orcFileList);
                loadData(fileList);
            }
        });

        huaweiAccessViewModel.getLoginOutLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                reFreshView();
            }
        });

        // Only triggers a reload; the Boolean value is not read.
        fileCloudViewModel.getJDBCMutableLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                reFreshdata();
            }
        });

        huaweiAccessViewModel.getDriveLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                reFreshdata();
            }
        });

        huaweiAccessViewModel.getLoginOutLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Empties the adapter on logout, so the previous account's files do not stay on
                // screen while the view switches to the login state.
                baseFileAdapter.setNewInstance(new ArrayList<>());
                reFreshView();
            }
        });
        huaweiAccessViewModel.getDriveLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A change in drive readiness both reloads the list and switches the buttons
                // between the login and upload states.
                reFreshdata();
                reFreshView();
            }
        });
        // Pull-to-refresh goes through reFreshdata, so the same in-progress guard applies.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reFreshdata();
            }
        });

        // Both buttons are bound here, before the reFreshView call at the end, which dereferences
        // bt_cloudfragment_login.
        bt_cloudfragment_login = rootView.findViewById(com.drarorel.android.cajviewer.R.id.bt_cloudfragment_login);
        bt_addtocloud = rootView.findViewById(com.drarorel.android.cajviewer.R.id.bt_addtocloud);
        bt_addtocloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUploadFile();
            }
        });
        bt_cloudfragment_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Login runs in WebViewActivity on IUrl.LOGINURL, and its result returns to
                // newLoginLaucher.
                Intent logintent = new Intent(getActivity(), WebViewActivity.class);
                logintent.putExtra("url", IUrl.LOGINURL);
                logintent.putExtra("INTENT_TITLE", getActivity().getString(R.string.login));
                newLoginLaucher.launch(logintent);

            }
        });
        // Sets the initial button state from the current drive status, then hides the edit bar,
        // which the edit-bar observer above responds to.
        reFreshView();
        editViewModel.toShowBar(false);
    }

    public void toUploadFile() {
        if (!CajPermissionUtils.isHaveSDPermission(getActivity())) {
            ToastUtils.toast(R.string.youhavenotgrantedfolderrights);
            return;
        }
        if (AuthAccountUtils.isIsDriveReady()) {
            // 先检查目标文件夹是否已被删除，再选择要上传的文件
            ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                @Override
                public void run() {
                    fileCloudViewModel.getFileMetadata(parentfileid, new OnLoadListener<com.huawei.cloud.services.drive.model.File>() {
                        @Override
                        public void OnLoadSucceeded(com.huawei.cloud.services.drive.model.File file) {
                            if (file.getDirectlyRecycled()) {
                                ToastUtils.toast(R.string.text_no_cloud_file);
                            } else {
                                String[] mimeTypes = {"application/*"};
                                openLauncher.launch(mimeTypes);
                            }
                        }

                        @Override
                        public void OnLoadFailed(String error) {
                            ToastUtils.toast(R.string.text_no_cloud_file);
                            reFreshdata();
                        }
                    });
                }
            });
        }
    }

    @Override
    void reFreshdata() {
        // While a load is pending and the adapter already has rows, the call only stops the
        // refresh animation. With an empty adapter a new load goes ahead: pending with 5 rows
        // returns, pending with 0 rows proceeds. The flag is set before the drive check and
        // cleared in the file-list observer.
        if (isloadingdata && baseFileAdapter.getData() != null && baseFileAdapter.getData().size() > 0) {
            finishRefresh();
            return;
        } else {
            isloadingdata = true;
        }
        if (AuthAccountUtils.isIsDriveReady()) {
            if (autoLoadData && fileCloudViewModel != null) {
                // The root folder loads without the dialog. Other folders show the dialog and then
                // either repeat the stored search across all paths, when content is non-empty, or
                // list parentfileid.
                if (isRootFragment())
                    fileCloudViewModel.getRootFileList();
                else {
                    if (dialog == null) {
                        dialog = new ProgressDialog(getActivity());
                        dialog.setMessage(getActivity().getString(R.string.text_is_loading));//正在获取列表
                    }
                    if (!dialog.isShowing())
                        dialog.show();
                    if (!TextUtils.isEmpty(content)) {
                        fileCloudViewModel.toSearchAllPath(content);
                        return;
                    }
                    fileCloudViewModel.getFolderFileList(parentfileid);
                }
            } else {
                // With autoLoadData off, this call only shows the empty state and turns the flag
                // on, so the next call actually loads.
                if (null != mStateView)
                    mStateView.showEmpty();
                autoLoadData = true;
            }

        }
    }

    private boolean isRootFragment() {
        // Only the exact id "root" selects getRootFileList instead of a folder listing.
        return "root".equals(parentfileid);
    }

    /**
     * An empty query is stored and falls back to a normal reload of the folder. A non-empty query
     * is stored for later refreshes and searched across all paths at once, without the in-progress
     * guard or the dialog.
     */
    @Override
    public void toSearch(String content) {
        if (TextUtils.isEmpty(content)) {
            this.content = content;
            reFreshdata();
        } else {
            this.content = content;
            fileCloudViewModel.toSearchAllPath(content);
        }

    }

    /**
     * Current search text; reFreshdata reuses it for non-root folders, so a pull-to-refresh
     * repeats the search.
     */
    String content;

    @Override
    void onMyItemLongClick(CloudFile huaWeiFileMeta) {

    }

    @Override
    void onMyItemClick(CloudFile huaWeiFileMeta) {
        // Metadata is read again before opening, to catch items removed on the server. A recycled
        // item shows a notice, reloads the list and is removed from the recent-files table by id;
        // a failed lookup shows the same notice and reloads; otherwise the item's interaction
        // opens it.
        fileCloudViewModel.getFileMetadata(huaWeiFileMeta.getFile().getId(), new OnLoadListener<com.huawei.cloud.services.drive.model.File>() {
            @Override
            public void OnLoadSucceeded(com.huawei.cloud.services.drive.model.File mFile) {
                if (mFile.getDirectlyRecycled()) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.text_no_cloud_file)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).create().show();
                    reFreshdata();
                    DbUtils.toDeleteRecentFileByFileId(huaWeiFileMeta.getFile().getId());
                } else {
                    huaWeiFileMeta.getMyInteraction().toOpenFile(getActivity());
                }
            }

            @Override
            public void OnLoadFailed(String error) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.text_no_cloud_file)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                reFreshdata();

            }
        });

    }

    @Override
    protected void initData() {
        // The first load uses the same reFreshdata path, including the autoLoadData check.
        reFreshdata();
    }

}
