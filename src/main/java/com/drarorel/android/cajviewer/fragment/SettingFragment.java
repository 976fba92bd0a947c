/*
 * Builds the settings screen and keeps its account header in step with the login state. initView
 * registers with EventBus, adds one SettingItemView per configured setting item to ll_body, and
 * wires the account label. setUserInfo switches the header between a logged-out look and the
 * user's photo and name. It runs from initView when logged in, on every onResume, and on the main
 * thread whenever a CnkiUserInfo event is posted. onDestroy unregisters from EventBus, pairing the
 * registration in initView.
 */
package com.drarorel.android.cajviewer.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.DeviceUtils;
import com.bumptech.glide.Glide;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.CnkiLoginActivity;
import com.drarorel.android.cajviewer.base.BaseFragment;
import com.drarorel.android.cajviewer.bean.CnkiUserInfo;
import com.drarorel.android.cajviewer.cajlib.util.OkhttpUtils;
import com.drarorel.android.cajviewer.cajlib.util.OnStringLoadListener;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.FileActionConfigBean;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.drarorel.android.cajviewer.view.SettingItemView;
import com.lzy.MyLogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.List;

public class SettingFragment extends BaseFragment {
	LinearLayout ll_body;
	TextView tv_setting;
	ImageView img_userphoto;
	/**
	 * K_SIZE is 1024, M_SIZE 1,048,576 and G_SIZE 1,073,741,824; these boxed Longs are unboxed in
	 * getFileCloudSize's comparisons and divisions.
	 */
	private static final Long K_SIZE = 1024L;
	private static final Long M_SIZE = K_SIZE * K_SIZE;
	private static final Long G_SIZE = M_SIZE * K_SIZE;

	@Override
	protected void initData() {
		MyLogUtils.log(this.getClass().getSimpleName() + "_initData");

	}
	/**
	 * Asks ActivityManager for the running services and returns true at the first one whose class
	 * name equals name exactly, false if none match; name must be non-null because equals is
	 * called on it.
	 */
	public boolean isRunService(Context context,String name){
		ActivityManager manager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);

		//获取所有正在运行的服务
		List<ActivityManager.RunningServiceInfo> runningApps = manager.getRunningServices(Integer.MAX_VALUE);
		for(ActivityManager.RunningServiceInfo runningService:runningApps){
			if(name.equals(runningService.service.getClassName())){
				return true;
			}
		}
		return false;

	}

	@Override
	protected int getLayoutID() {

		return R.layout.fragment_setting;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(CnkiUserInfo userInfo) {
		setUserInfo(userInfo);
		if (CnkiUserUtils.isCnkiLogined()) {
			//获取会员权益
			OkhttpUtils.getInstance().getGETRequest("https://benefits.example/cajms/permission/benefits", new OnStringLoadListener() {
				@Override
				public void OnLoadSucceeded(String result, JSONObject outer_Json) {
				}

				@Override
				public void OnLoadFailed(String errorMessage) {
				}
			});
		}
	}

	private void setUserInfo(CnkiUserInfo userInfo) {
		// A null info and an empty userid both count as logged out, so the default icon and the
		// login/register button styling are shown.
		if (userInfo == null || TextUtils.isEmpty(userInfo.userid)) {
			img_userphoto.setImageDrawable(mActivity.getDrawable(R.mipmap.icon_default_user));
			tv_setting.setBackground(mActivity.getDrawable(com.drarorel.android.cajreader.R.drawable.shape_radius18_tinkcolor));
			tv_setting.setText(mActivity.getText(com.drarorel.daynighttheme.R.string.text_login_register));
			tv_setting.setTextColor(0xFFFFFFFF);
		} else {
			// If the icon fails to load, Glide shows the default user image; the background is
			// removed so the name reads as plain black text.
			Glide.with(getActivity()).load(userInfo.icon).error(R.mipmap.icon_default_user).into(img_userphoto);
			tv_setting.setBackground(null);
			tv_setting.setText(userInfo.getShowName());
			tv_setting.setTextColor(0xff000000);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initView() {
		EventBus.getDefault().register(this);
		ll_body = rootView.findViewById(R.id.ll_body);
		List<FileActionConfigBean> settingBeans = ConfigApp.getDicConfigBean().getSettingitemlist();
		for (FileActionConfigBean dicconfigBean : settingBeans) {
			if (dicconfigBean.getId() == 6) {//仅在平板且开启PC阅读模式时显示
				if (!DeviceUtils.isTablet() || !HomeFragment.isShowPCModelReadStyle){
					continue;
				}
			}
			// Each remaining bean becomes one view, added in the order the config list gives.
			SettingItemView view = new SettingItemView(mActivity, dicconfigBean);
			ll_body.addView(view);
		}
		// These views are looked up after the loop, and setUserInfo writes to them, so setUserInfo
		// cannot run before initView.
		tv_setting = rootView.findViewById(R.id.tv_setting);
		img_userphoto= rootView.findViewById(R.id.img_userphoto);
		tv_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap opens the login screen only while logged out; when logged in it does
				// nothing.
				if (!CnkiUserUtils.isCnkiLogined()) {//登录
					Intent intent= new Intent(getActivity(), CnkiLoginActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});
		if(CnkiUserUtils.isCnkiLogined()){
			setUserInfo(CnkiUserUtils.getCnkiUserInfo());
		}
	}

	public static boolean isDarkTheme(Context context) {
		// Masks the night bits of uiMode; only UI_MODE_NIGHT_YES returns true, so NO and UNDEFINED
		// both read as light.
		int flag = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		return flag == Configuration.UI_MODE_NIGHT_YES;
	}

	public static SettingFragment newInstance() {
		SettingFragment fragment = new SettingFragment();
		return fragment;
	}

	/**
	 * Integer division truncates. For example, 1536 gives 1536/1024 = 1, so "1K". 5,000,000 gives
	 * 4882 K, which is not below 1024, so 5,000,000/1,048,576 = 4 gives "4M". Negative values fall
	 * into the first branch.
	 */
	public static String getFileCloudSize(long userspace) {

		if (userspace < K_SIZE) {
			return userspace + "B";
		} else if (userspace / K_SIZE < K_SIZE) {
			return userspace / K_SIZE + "K";
		} else if (userspace / M_SIZE < K_SIZE) {
			return userspace / M_SIZE + "M";
		} else {
			return userspace / G_SIZE + "G";
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the header on every return to the screen, so a login or logout made elsewhere
		// shows here; null info gives the logged-out look.
		setUserInfo(CnkiUserUtils.getCnkiUserInfo());
	}
}
