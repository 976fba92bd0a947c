/*
 * Cloud-drive tab: shows the signed-in account's photo and a search box, offers sign-out and a
 * storage-info popup, and hosts a CloudListFragment for the drive root. Account state comes from
 * two activity-scoped ViewModels, so other fragments of the same activity share it. Login and
 * logout changes both end in reFreshView, which reads the cached user info from AuthAccountUtils.
 * Clicks on the title or the arrow ask fileCloudViewModel for drive info, and the popup appears
 * when that LiveData emits. The list fragment is created in initView and reloaded when this tab
 * resumes or is shown again.
 */
package com.drarorel.android.cajviewer.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.SearchFileActivity;
import com.drarorel.android.cajviewer.adapter.BaseMultiItemFileAdapter;
import com.drarorel.android.cajviewer.base.BaseFragment;
import com.drarorel.android.cajviewer.popwindow.Popwindow_CloudInfo;
import com.drarorel.android.cajviewer.popwindow.Popwindow_CloudLoginOut;
import com.drarorel.android.cajviewer.view.SearchTextView;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.drarorel.huiweiaccount.HuaWeiCloudUserInfoResponse;
import com.drarorel.huiweiaccount.HuaweiAccessViewModel;
import com.drarorel.huiweiaccount.HuaweiFileCloudViewModel;
import com.huawei.cloud.services.drive.model.About;

import razerdp.basepopup.BasePopupWindow;

public class HuaweiCloudFragment extends BaseFragment {

    /**
     * Set in initView; onResume and onHiddenChanged dereference it, so they rely on initView
     * having run first.
     */
    private CloudListFragment cloudListFragment;
    View bt_addtocloud;
    private SearchTextView mSearchView;
    View iv_cloudfragment_arrowdown;
    ImageView iv_cloudfragment_userphoto;
    /**
     * Back-stack name used when the root list fragment is added.
     */
    public static final String FragmentStack = "FragmentStack";

    public static HuaweiCloudFragment newInstance() {
        return new HuaweiCloudFragment();
    }


    HuaweiAccessViewModel huaweiAccessViewModel;
    HuaweiFileCloudViewModel fileCloudViewModel;

    /**
     * Shows the photo and search box only while a user-info response is cached. Glide loads the
     * profile photo link and falls back to the default user icon if the load fails.
     */
    private void reFreshView() {
        if (AuthAccountUtils.getHuaWeiCloudUserInfoResponse() != null) {
            Glide.with(getActivity()).load(AuthAccountUtils.getHuaWeiCloudUserInfoResponse().getUser().getProfilePhotoLink()).error
                    (R.mipmap.icon_default_user).into(iv_cloudfragment_userphoto);
            iv_cloudfragment_userphoto.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.VISIBLE);
        } else {
            iv_cloudfragment_userphoto.setVisibility(View.GONE);
            mSearchView.setVisibility(View.GONE);

        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_huawei_cloud;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Both ViewModels are keyed to the activity, so this fragment sees the same instances and
        // LiveData as other fragments of that activity.
        huaweiAccessViewModel = new ViewModelProvider(getActivity()).get(HuaweiAccessViewModel.class);
        fileCloudViewModel = new ViewModelProvider(getActivity()).get(HuaweiFileCloudViewModel.class);
        // Both observers ignore the emitted value and re-check visibility against the cached
        // response.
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
        // Clicks are ignored while the shared adapter flag marks edit mode; the search screen is
        // told to search cloud files.
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseMultiItemFileAdapter.isEditing)
                    return;
                Intent intent = new Intent(mActivity, SearchFileActivity.class);
                intent.putExtra("INTENT_SEARCHTYPE", SearchFileActivity.CLOUDFILE);
                mActivity.startActivity(intent);
            }
        });
        bt_addtocloud = rootView.findViewById(R.id.bt_addtocloud);

        iv_cloudfragment_arrowdown = rootView.findViewById(R.id.iv_cloudfragment_arrowdown);
        iv_cloudfragment_userphoto = rootView.findViewById(R.id.iv_cloudfragment_userphoto);
        iv_cloudfragment_userphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseMultiItemFileAdapter.isEditing)
                    return;
                Popwindow_CloudLoginOut popwindow = new Popwindow_CloudLoginOut(getContext());
                popwindow.showPopupWindow(iv_cloudfragment_userphoto);
                // The whole popup content acts as the sign-out button, and the popup closes after
                // the call.
                popwindow.getContentView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        huaweiAccessViewModel.toCannelLogin();
                        popwindow.dismiss();
                    }
                });
            }
        });
        rootView.findViewById(R.id.tv_cloudfragment_huaweiyunpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileCloudViewModel.toGetUserCloudInfo();
            }
        });
        // Drive info arrives after toGetUserCloudInfo, and the popup opens only if the drive is
        // ready. The arrow turns 180 degrees on open and another 180 on dismiss, so after each
        // open and close it ends at its starting angle.
        fileCloudViewModel.getUserInfoMutableLiveData().observe(this, new Observer<About>() {
            @Override
            public void onChanged(About about) {
                if (AuthAccountUtils.isIsDriveReady()) {
                    iv_cloudfragment_arrowdown.animate().rotationBy(180).start();
                    Popwindow_CloudInfo popwindow = new Popwindow_CloudInfo(getContext(), about);
                    popwindow.setPopupGravity(Gravity.BOTTOM);
                    popwindow.showPopupWindow(iv_cloudfragment_userphoto);
                    popwindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            iv_cloudfragment_arrowdown.animate().rotationBy(180).start();
                        }
                    });
                }
            }
        });

        iv_cloudfragment_arrowdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseMultiItemFileAdapter.isEditing)
                    return;
                fileCloudViewModel.toGetUserCloudInfo();
            }
        });

        // Added to the activity's container with a back-stack entry, so the back key can pop it.
        cloudListFragment = CloudListFragment.newInstance("root");
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fr_cloud_root, cloudListFragment).addToBackStack(FragmentStack).commit();
        reFreshView();

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible: the list reloads and is told it is being shown.
        if (!hidden) {
            cloudListFragment.reFreshdata();
            cloudListFragment.onSelectShow();
        }

    }

    /**
     * Reloads the list every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        cloudListFragment.reFreshdata();

    }
}
