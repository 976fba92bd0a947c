/*
 * Runs the tablet screen for the Huawei cloud drive: a header with the signed-in user's photo,
 * name and storage bar, a search box, refresh and upload buttons, and a CloudListFragment placed
 * in R.id.fra_cloud that lists the files. Both view models are scoped to the activity, so
 * login-out and user-info events from elsewhere in that activity reach this fragment. Each such
 * event calls reFreshView. reFreshView reads the cached account from AuthAccountUtils and, when
 * one exists, requests the drive quota. The quota arrives later through getUserInfoMutableLiveData
 * and fills the storage bar. Search, clear, refresh and upload actions are forwarded to the child
 * list, which is assigned near the end of initView and is also used by onResume and
 * onHiddenChanged.
 */
package com.drarorel.android.cajviewer.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.HuaWeiFileCloudActivity;
import com.drarorel.android.cajviewer.adapter.BaseMultiItemFileAdapter;
import com.drarorel.android.cajviewer.base.BaseFragment;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.popwindow.Popwindow_CloudLoginOut;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.view.SearchView;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.drarorel.huiweiaccount.HuaWeiCloudUserInfoResponse;
import com.drarorel.huiweiaccount.HuaweiAccessViewModel;
import com.drarorel.huiweiaccount.HuaweiFileCloudViewModel;
import com.huawei.cloud.services.drive.model.About;

public class HuaweiCloudFragmentPad extends BaseFragment {
    HuaweiAccessViewModel huaweiAccessViewModel;
    HuaweiFileCloudViewModel fileCloudViewModel;
    TextView tv_cloudfragment_username;
    ProgressBar pro_popwindow_cloud_space;
    View toolview;
    View iv_cloudfragment_arrowdown;
    ImageView iv_cloudfragment_userphoto;
    View bt_addtocloud;
    TextView tv_popwindow_cloud_space;
    View bt_refreshuserinfo;
    View bt_refreshuserinfo1;
    private SearchView mSearchView;
    /**
     * Child list that does the listing, search and upload; every button callback and the onResume
     * and onHiddenChanged handlers call into it.
     */
    private CloudListFragment cloudListFragment;

    public HuaweiCloudFragmentPad() {
    }

    /**
     * Back-stack name under which the child list is pushed when it is added.
     */
    public static final String FragmentStack = "FragmentStack";

    public static HuaweiCloudFragmentPad newInstance() {
        HuaweiCloudFragmentPad fragment = new HuaweiCloudFragmentPad();
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_huawei_cloud_pad;
    }

    @Override
    protected void initView() {
        huaweiAccessViewModel = new ViewModelProvider(getActivity()).get(HuaweiAccessViewModel.class);
        fileCloudViewModel = new ViewModelProvider(getActivity()).get(HuaweiFileCloudViewModel.class);
        // The fragment itself is the lifecycle owner; the Boolean value is ignored, and any
        // emission simply re-reads the account state.
        huaweiAccessViewModel.getLoginOutLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                reFreshView();
            }
        });
        huaweiAccessViewModel.getHuaweiUserInfoLiveData().observe(this, new Observer<HuaWeiCloudUserInfoResponse>() {
            @Override
            public void onChanged(HuaWeiCloudUserInfoResponse huaWeiCloudUserInfoResponse) {
                reFreshView();
            }
        });
        mSearchView = rootView.findViewById(R.id.et_cloud_search);
        mSearchView.getmEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor actions with a null KeyEvent are handled, which is how soft-keyboard
                // actions arrive; hardware key events fall through to false and get default
                // handling.
                if (event == null) {
                    // The text is trimmed, so a query of only spaces counts as empty and gets the
                    // empty-search toast.
                    String key_searchcontent = mSearchView.getmEditText().getText().toString().trim();
                    if (TextUtils.isEmpty(key_searchcontent)) {
                        ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_searchcontent_cantbeempty);
                        return true;
                    }
                    // The limit comes from ConfigApp's dictionary config; e.g. with searchlength
                    // 20, a 21-character query is rejected with a toast and no search runs.
                    if (key_searchcontent.length() > ConfigApp.getDicConfigBean().getOtherconfig().searchlength) {
                        ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_searchcontent_tolength);
                        return true;
                    }
                    // The analytics event is recorded only after both checks pass.
                    UmengUtils.onSearchFile(UmengUtils.SEARCHTYPE.HUAWEIYUN);
                    cloudListFragment.toSearch(key_searchcontent);
                    KeyboardUtils.hideSoftInput(mActivity);
                    return true;
                }
                return false;
            }
        });
        mSearchView.setOnClearListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box hands the list an empty query rather than skipping the call.
                cloudListFragment.toSearch("");
            }
        });
        toolview = rootView.findViewById(R.id.toolview);
        pro_popwindow_cloud_space = rootView.findViewById(R.id.pro_popwindow_cloud_space);
        tv_popwindow_cloud_space = rootView.findViewById(R.id.tv_popwindow_cloud_space);
        tv_cloudfragment_username = rootView.findViewById(R.id.tv_cloudfragment_username);
        iv_cloudfragment_userphoto = rootView.findViewById(R.id.iv_cloudfragment_userphoto);

        bt_refreshuserinfo = rootView.findViewById(R.id.bt_refreshuserinfo);
        bt_refreshuserinfo1 = rootView.findViewById(R.id.bt_refreshuserinfo1);
        // Both refresh buttons do the same two things: they rebuild the header from the cached
        // account and reload the list.
        bt_refreshuserinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reFreshView();
                cloudListFragment.reFreshdata();
            }
        });
        bt_refreshuserinfo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reFreshView();
                cloudListFragment.reFreshdata();
            }
        });
        bt_addtocloud = rootView.findViewById(R.id.bt_uploadfile);
        bt_addtocloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cloudListFragment.toUploadFile();
            }
        });
        iv_cloudfragment_arrowdown = rootView.findViewById(R.id.iv_cloudfragment_arrowdown);
        iv_cloudfragment_userphoto = rootView.findViewById(R.id.iv_cloudfragment_userphoto);
        iv_cloudfragment_arrowdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the adapter's static editing flag is set, the account popup is not opened.
                if (BaseMultiItemFileAdapter.isEditing) {
                    return;
                }
                // A new popup is built on each tap; a tap anywhere on its content view calls
                // toCannelLogin and closes it.
                Popwindow_CloudLoginOut popwindowCloudInfo = new Popwindow_CloudLoginOut(getContext());
                popwindowCloudInfo.showPopupWindow(iv_cloudfragment_userphoto);
                popwindowCloudInfo.getContentView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header changes only when the login-out LiveData observed above
                        // emits; it then re-runs reFreshView.
                        huaweiAccessViewModel.toCannelLogin();
                        popwindowCloudInfo.dismiss();
                    }
                });
            }
        });
        iv_cloudfragment_userphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, HuaWeiFileCloudActivity.class);
                // Opens the drive activity with "applicationData" passed as the PARENTFILEID
                // extra.
                intent.putExtra("PARENTFILEID", "applicationData");
                mActivity.startActivity(intent);
            }
        });
        fileCloudViewModel.getUserInfoMutableLiveData().observe(this, new Observer<About>() {

            @Override
            public void onChanged(About about) {
                // Quota results are dropped unless AuthAccountUtils reports the drive as ready.
                if (AuthAccountUtils.isIsDriveReady()) {
                    String allspace = SettingFragment.getFileCloudSize(about.getStorageQuota().getUserCapacity());
                    String usedspace = SettingFragment.getFileCloudSize(about.getStorageQuota().getUsedSpace());
                    tv_popwindow_cloud_space.setText(usedspace + " / " + allspace);
                    // Used space is divided as a float by the capacity, then multiplied by 100 and
                    // truncated; e.g. 512 MB of 5120 MB gives 0.1 × 100 = 10.
                    int progress = (int) (about.getStorageQuota().getUsedSpace().floatValue() / about.getStorageQuota().getUserCapacity().longValue() * 100);
                    // Zero is shown as 1 so the bar shows a sliver; e.g. 100 MB of 20480 MB gives
                    // 0.49, which truncates to 0 and is displayed as 1.
                    pro_popwindow_cloud_space.setProgress(progress == 0 ? 1 : progress);
                }
            }
        });
        // "root" is the starting folder id handed to the list.
        cloudListFragment = CloudListFragment.newInstance("root");
        // The list is added through the activity's fragment manager, not a child manager, and is
        // pushed on the back stack under FragmentStack.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fra_cloud, cloudListFragment).addToBackStack(HuaweiCloudFragmentPad.FragmentStack).commit();
        // Sets the initial header state, which also requests the quota if a user is already
        // cached.
        reFreshView();
    }

    /**
     * A non-null cached user info shows the toolbar with the user's photo and name; otherwise the
     * toolbar is hidden. Each signed-in call also fires a fresh quota request.
     */
    private void reFreshView() {
        if (AuthAccountUtils.getHuaWeiCloudUserInfoResponse() != null) {
            toolview.setVisibility(View.VISIBLE);
            // Glide is bound to the activity and loads the profile photo link, falling back to the
            // default user icon if loading fails.
            Glide.with(getActivity()).load(AuthAccountUtils.getHuaWeiCloudUserInfoResponse().getUser().getProfilePhotoLink()).error(R.mipmap.icon_default_user).into(iv_cloudfragment_userphoto);
            iv_cloudfragment_userphoto.setVisibility(View.VISIBLE);
            fileCloudViewModel.toGetUserCloudInfo();
            tv_cloudfragment_username.setText(AuthAccountUtils.getHuaWeiCloudUserInfoResponse().getUser().getDisplayName());

        } else {
            // When signed out, the whole toolbar is hidden; its views keep whatever they last
            // showed.
            toolview.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the list is reloaded and told it is selected.
        if (!hidden) {
            cloudListFragment.reFreshdata();
            cloudListFragment.onSelectShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list also reloads on every resume, independent of the refresh buttons.
        cloudListFragment.reFreshdata();
    }
}
