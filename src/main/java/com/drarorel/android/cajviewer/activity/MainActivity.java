/*
 * Runs the app's tabbed main screen. onCreate builds four parallel lists of fragments, selected
 * icons, unselected icons and titles, and initView hands them to a BottomView that opens the tab
 * stored in index. initHuaweiModel restores a saved cloud login through two ViewModels. Their
 * LiveData observers fetch user info, load the cloud root file list, set the user id and post
 * recent-file refresh events on EventBus. Files opened or shared from other apps arrive through
 * onCreate or onNewIntent, pass the privacy-consent check, are copied to cache and opened if
 * supported. The screen also shows an agreement-update dialog, handles double-back exit and can
 * turn the whole window gray.
 */
package com.drarorel.android.cajviewer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.Utils;
import com.drarorel.android.cajreader.pageview.MyView;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.util.GsonUtils;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.event.OnMainIndexEvent;
import com.drarorel.android.cajviewer.event.OnRecentFileLoadEvent;
import com.drarorel.android.cajviewer.fragment.HomeFragment;
import com.drarorel.android.cajviewer.fragment.HuaweiCloudFragment;
import com.drarorel.android.cajviewer.fragment.SettingFragment;
import com.drarorel.android.cajviewer.fragment.TranslationFragment;
import com.drarorel.android.cajviewer.popwindow.Popwindow_SelectAllAction_Bottom;
import com.drarorel.android.cajviewer.popwindow.Popwindow_SelectAllAction_Top;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.CajUriUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.utils.UpdateApkUtils;
import com.drarorel.android.cajviewer.view.BottomView;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.drarorel.huiweiaccount.HuaWeiWebResponse;
import com.drarorel.huiweiaccount.HuaweiAccessViewModel;
import com.drarorel.huiweiaccount.HuaweiFileCloudViewModel;
import com.drarorel.huiweiaccount.OnLoadListener;
import com.lzy.MyLogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity whose tab bar is driven entirely by the index-aligned lists below and whose tab
 * position lives in the index field.
 */
public class MainActivity extends BaseActivity {
    //首页
    public HomeFragment homeFragment;
    //华为云文档
    HuaweiCloudFragment huaweiCloudFragment;
    //翻译
    TranslationFragment translationFragment;
    //个人中心
    SettingFragment settingFragment;

    /**
     * Static, so its value when onCreate runs decides the tab set of each new instance. When true,
     * the cloud tab is left out of all four lists and later tabs move up one position. With it
     * false the translation tab is position 2; with it true it is position 1.
     */
    public static boolean isVivoPad = false;
    public static String vivo_pad_ChannelName = "vivo_pad";

    /**
     * Entry i of fragmentList, iconList, iconunList and titleList all describe tab i, because
     * BottomView reads them by position. A new tab must go into every list at the same place and
     * under the same isVivoPad condition.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    List<Integer> iconList = new ArrayList<>();
    List<Integer> iconunList = new ArrayList<>();

    List<String> titleList = new ArrayList<>();

    private static String TAG = "MainActivity";
    /**
     * Registered in onCreate and unregistered in onDestroy, so the app-status registry stops
     * holding this anonymous listener, and through it the activity, once the activity dies.
     */
    Utils.OnAppStatusChangedListener onAppStatusChangedListener = new Utils.OnAppStatusChangedListener() {
        @Override
        public void onForeground(Activity activity) {

        }

        @Override
        public void onBackground(Activity activity) {

        }
    };


    @Override
    public void onConfigurationChanged( Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLogUtils.log("onConfigurationChanged");
        // A rotation re-runs initView, which inflates a fresh layout and BottomView over the same
        // lists. The posted begin(index) then reopens the tab the user last picked, because index
        // is a field that survives the call.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initView();
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                initView();
            }
        }
    }

    private HuaweiAccessViewModel homeViewModel;
    private HuaweiFileCloudViewModel fileCloudViewModel;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bottomView is always assigned by initView during onCreate, so it is set by the time the
        // activity is destroyed.
        bottomView.onDestroy();
        AppUtils.unregisterAppStatusChangedListener(onAppStatusChangedListener);
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always exceeds the 2000 ms window and only shows the toast.
     */
    long firstTime = 0;

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: a press at t=10000 shows the toast and stores 10000. A press at 11500 gives
        // 1500, which is within 2000, so the activity finishes. A press at 12500 instead gives
        // 2500 and starts a new window.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            // The analytics session is flushed before finish so the exit is recorded.
            MobclickAgent.onKillProcess(this);
            finish();
        }
    }

    public Popwindow_SelectAllAction_Top popwindowSelectAllAction;//选择全部 点击弹框
    //选择全部 点击选择全部操作弹框   popwindow
    public Popwindow_SelectAllAction_Bottom popwindow_selectAllAction_bottom;

    /**
     * Can run several times: once from onCreate and again on each orientation change. Every call
     * replaces the content view, so bottomView is reassigned and rebound to the shared lists each
     * time.
     */
    private void initView() {
        setContentView(R.layout.activity_main);
        bottomView = (BottomView) findViewById(R.id.main_bottomview);
        bottomView.fragmentList = fragmentList;
        bottomView.iconUnSelectList = iconunList;
        bottomView.iconSelectList = iconList;
        bottomView.fragmentManager = getSupportFragmentManager();
        bottomView.titleList = titleList;
        bottomView.tintColor = com.drarorel.daynighttheme.R.color.tinkcolor;
        bottomView.setOnBottomViewClickListener(new BottomView.OnBottomViewClickListener() {
            @Override
            public void onBottomViewClick(int position) {
                MyLogUtils.log("设置index:" + " " + position);
                // Storing the tapped position lets a later initView reopen the same tab after the
                // layout is rebuilt.
                index = position;
                UmengUtils.onMainTab(bottomView.titleList.get(position));
                KeyboardUtils.hideSoftInput(MainActivity.this);
            }
        });
        // Posting defers begin until the view's message queue runs it, after the new layout is
        // attached. index is read when the runnable runs, not when it is posted.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                MyLogUtils.log("index" + "" + index);
                bottomView.begin(index);//默认首页
            }
        });

        //首页检查版本更新
        UpdateApkUtils.check(mContext);
        // Dismisses any select-all popups still showing, because the layout they were shown over
        // has just been replaced by setContentView.
        if (popwindowSelectAllAction != null) {
            popwindowSelectAllAction.dismiss();
        }
        if (popwindow_selectAllAction_bottom != null) {
            popwindow_selectAllAction_bottom.dismiss();
        }
    }

    BottomView bottomView;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyLogUtils.log("main_onNewIntent");
        // false skips the dictionary config reload that receiveActionSend performs only for the
        // first creation.
        receiveActionSend(intent, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLogUtils.log(this + "onResume");
    }

    @Override
    protected void refreshToken() {
        super.refreshToken();
        // Both calls need homeViewModel, which initHuaweiModel assigns in onCreate before any
        // token link can finish.
        homeViewModel.toGetUserInfoByToken();
        homeViewModel.tosignIdtoken();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. The lists are filled before initView because BottomView keeps references
        // to them. initHuaweiModel must run before anything can reach refreshToken.
        super.onCreate(savedInstanceState);
        //手机使用pc模式 以防万一默认不设置
        MyView.isPCModel = false;

        fragmentList.clear();
        homeFragment = new HomeFragment();

        // When the cloud tab is excluded, huaweiCloudFragment stays null and is never added to
        // fragmentList.
        if (!isVivoPad) {
            huaweiCloudFragment = new HuaweiCloudFragment();
        }
        translationFragment = new TranslationFragment();
        settingFragment = new SettingFragment();

        fragmentList.add(homeFragment);
        if (!isVivoPad) {
            fragmentList.add(huaweiCloudFragment);
        }
        fragmentList.add(translationFragment);
        fragmentList.add(settingFragment);

        iconList.clear();
        iconList.add(R.mipmap.icon_tab_home_select);
        if (!isVivoPad) {
            iconList.add(R.mipmap.icon_tab_cloud_select);
        }
        iconList.add(R.mipmap.icon_tab_translation_select);
        iconList.add(R.mipmap.icon_tab_set_select);


        iconunList.clear();
        iconunList.add(R.mipmap.icon_tab_home_unselect);
        if (!isVivoPad) {
            iconunList.add(R.mipmap.icon_tab_cloud_unselect);
        }

        iconunList.add(R.mipmap.icon_tab_translation_unselect);
        iconunList.add(R.mipmap.icon_tab_set_unselect);

        titleList.clear();
        titleList.add("首页");
        if (!isVivoPad) {
            titleList.add("云文档");
        }

        titleList.add("翻译");
        titleList.add("我的");

        initView();
        initHuaweiModel(savedInstanceState);
        // A non-null bundle means the activity is being recreated. Skipping the intent then keeps
        // the same shared file from being opened again.
        if (savedInstanceState == null) {
            receiveActionSend(getIntent(), true);
        }

        // The update check runs only after the user has agreed to one of the two privacy
        // agreements.
        if (SplashActivity.isAgressPri() || SplashActivity.isAgressPri_JICHU()) {
            UpdateApkUtils.check(mContext);
        }

        AppUtils.registerAppStatusChangedListener(onAppStatusChangedListener);

        // The configured gray switch desaturates the whole window through showHui.
        if (ConfigApp.getDicConfigBean().getOtherconfig().showgray) {
            showHui();
        }


        // Example: stored version 2 and configured useragreementversion 3 shows the dialog.
        // Tapping its button stores 3, so the dialog stays hidden until the configured version
        // rises again.
        if (SplashActivity.isAgressPri() && SPUtil.getInstance().getInt("KEY_PRIVACYAGREEMENT") < ConfigApp.getDicConfigBean().getOtherconfig().useragreementversion) {
            showUpdateAlterDialog();
        }

        MyLogUtils.log("onCreate----->" + this);
    }

    /**
     * Both ViewModels are scoped to this activity, so the LiveData observers below are tied to its
     * lifecycle. savedInstanceState is captured only to gate the drive observer.
     */
    private void initHuaweiModel(Bundle savedInstanceState) {
        //首页    获取登录相关信息
        homeViewModel = new ViewModelProvider(this).get(HuaweiAccessViewModel.class);

        fileCloudViewModel = new ViewModelProvider(this).get(HuaweiFileCloudViewModel.class);

        //如果已经授权
        if (!TextUtils.isEmpty(SPUtil.getInstance().getString("HuaWeiWebResponse"))) {
            HuaweiAccessViewModel.toLinkToken(GsonUtils.fromJson(SPUtil.getInstance().getString("HuaWeiWebResponse"), HuaWeiWebResponse.class), new OnLoadListener<Boolean>() {
                @Override
                public void OnLoadSucceeded(Boolean aBoolean) {
                    // 记录时间并刷新 token
                    SPUtil.getInstance().putLong("lasttime", System.currentTimeMillis());
                    // refreshToken is posted to the main thread, so the ViewModel calls run there
                    // whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshToken();
                        }
                    });
                }

                @Override
                public void OnLoadFailed(String msg) {

                }
            });
        }

        //登录成功之后  数据变更
        homeViewModel.getAuthAccountLiveData().observe(this, new Observer<HuaWeiWebResponse>() {
            @Override
            public void onChanged(HuaWeiWebResponse huiWeiUserResponse) {
                homeViewModel.toGetUserInfoByToken();
                homeViewModel.tosignIdtoken();
            }
        });

        //文件服务相关
        homeViewModel.getDriveLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (savedInstanceState == null) {
                    if (AuthAccountUtils.isLogined()) {
                        //友盟调用个人登录统计
                        UmengUtils.Login();
                        //文档服务 获取 根目录下 文件列表
                        fileCloudViewModel.getRootFileList();
                        // The user id is pushed into CAJManager so later file operations there use
                        // the signed-in account.
                        CAJManager.getInstance().setGetUserID(AuthAccountUtils.getUserID());
                        //拷贝 html 资源文件
                        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                            @Override
                            public void run() {
                                CajFileUtils.initHtmlFile();
                            }
                        });
                        EventBus.getDefault().post(new OnRecentFileLoadEvent(true));//初始化 或者登录状态 都要刷新 最近列表
                    }
                }
            }
        });

        //退出登录 成功
        homeViewModel.getLoginOutLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!aBoolean) {

                    //友盟调用个人统计退出
                    UmengUtils.LoginOut();
                    ToastUtils.toast(com.drarorel.daynighttheme.R.string.loginout_success);
                    SPUtil.getInstance().putBoolean("ISLOGINED", false);
                    SPUtil.getInstance().putString("HuaWeiWebResponse", "");
                    // The user id is reset from AuthAccountUtils, and the recent list is refreshed
                    // so it matches the logged-out state.
                    CAJManager.getInstance().setGetUserID(AuthAccountUtils.getUserID());
                    EventBus.getDefault().post(new OnRecentFileLoadEvent(true));
                }
            }
        });
    }


    /**
     * The intent is accepted when it carries a MIME type or is a VIEW or SEND action.
     * isfirstCreate is true only from onCreate, where the dictionary config is reloaded first. If
     * neither agreement is accepted, the consent dialog is shown and both of its buttons open the
     * file, so the file opens whichever is chosen.
     */
    public void  receiveActionSend(Intent intent,boolean isfirstCreate){
        // 获取Intent中的Action
        String action = intent.getAction();

        // 获取Intent中的文件类型
        String type = intent.getType();

        MyLogUtils.log("走接受文件了");
        if (type != null || "android.intent.action.VIEW".equals(action) || "android.intent.action.SEND".equals(action)) {
            if (isfirstCreate){
                SplashActivity.getDicConfig();
            }


            if (!SplashActivity.isAgressPri() && !SplashActivity.isAgressPri_JICHU()) {
                SplashActivity.showAlterDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onReciveFile(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onReciveFile(intent);
                    }
                });
            } else {
                onReciveFile(intent);
            }
        } else {
            // This branch only logs. Intents that match none of the conditions are ignored.
            if (type == null) {
                MyLogUtils.log("type");
            }
            if ("android.intent.action.VIEW".equals(action) || "android.intent.action.SEND".equals(action)) {

            } else {
                MyLogUtils.log("ACTION_VIEW");
            }
        }
    }


    /**
     * The URI is read from the intent data first and then from EXTRA_STREAM, where SEND intents
     * put it. Either way, a missing or path-less URI returns silently.
     */
    private void onReciveFile(Intent intent) {
        Uri uri = intent.getData();

        if (uri == null) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }

        if (uri == null) return;

        if (TextUtils.isEmpty(uri.getPath())) return;
        // The content is copied into the cache, so the checks and the opener below work on a plain
        // file path instead of a content URI.
        File tempFile = CajUriUtils.copyUri2Cache(uri);

        if (tempFile == null) {
            ToastUtils.toast("打开错误");
            return;
        }

        String filePath = tempFile.getAbsolutePath();
        if (TextUtils.isEmpty(filePath)) return;
        // Support is judged from the cached file's path by CajFileUtils. Unsupported files show a
        // toast and stop there.
        if (!CajFileUtils.isSupportedFile(filePath)) {
            ToastUtils.toast("不支持的文件类型");
            return;
        }
        FileMeta file = FileMeta.getFileMetaByFile(new File(filePath));
        file.getMyInteraction().toOpenFile(mContext);
    }
    /**
     * Current tab position, 0 by default, which is the home tab at the head of every list. It is
     * read by the posted begin call in initView.
     */
    public int index = 0;
    /**
     * size is not read or written anywhere in this class.
     */
    int size = 0;

    /**
     * Switches tabs on request from elsewhere in the app. MAIN delivery plus the 100 ms post keeps
     * setIndex on the main thread and after any pending layout work on bottomView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final OnMainIndexEvent event) {

        bottomView.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomView.setIndex(event.index);
            }
        }, 100);
    }

    /**
     * The dialog cannot be cancelled by touch or back. Its single button is the only way out, and
     * it records the accepted agreement version.
     */
    public void showUpdateAlterDialog() {
        View view = View.inflate(mContext, R.layout.dialog_update_agreement_layout, null);
        final Dialog dialog = new Dialog(mContext, R.style.custdialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView tv_cancel = (TextView) view.findViewById(R.id.iknow);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        SpannableString msp = new SpannableString(
                "     亲爱的用户，欢迎您信任并使用CAJViewer! \n我们依据相关法律对《CAJViewer使用协议》及《CAJViewer隐私政策》进行了更新，并向您推送本提示。请您在点击之前仔细阅读并充分理解相关条款，方便您了解自己的相关权利。 \n你可以通过阅读完整版《CAJViewer使用协议》及《CAJViewer隐私政策》了解详细信息。"
        );

        // title1 comes from getTitleUrl(1) and title2 from getTitleUrl(0). Each title appears
        // twice in the text: indexOf finds the first occurrence and lastIndexOf the second. Each
        // occurrence then gets the clickable span built with the matching 1 or 0.
        String title1 = SplashActivity.getTitleUrl(1);
        String title2 = SplashActivity.getTitleUrl(0);

        int start_USING_PROTOCOL = msp.toString().indexOf(title1);
        int end_USING_PROTOCOL = msp.toString().lastIndexOf(title1);
        int start_SECRETCY_PROTOCOL = msp.toString().indexOf(title2);
        int end_SECRETCY_PROTOCOL = msp.toString().lastIndexOf(title2);
        msp.setSpan(SplashActivity.getClickableSpan(mContext, 1), start_USING_PROTOCOL, (start_USING_PROTOCOL + title1.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        msp.setSpan(SplashActivity.getClickableSpan(mContext, 1), end_USING_PROTOCOL, (end_USING_PROTOCOL + title1.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        msp.setSpan(SplashActivity.getClickableSpan(mContext, 0), start_SECRETCY_PROTOCOL, (start_SECRETCY_PROTOCOL + title2.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        msp.setSpan(SplashActivity.getClickableSpan(mContext, 0), end_SECRETCY_PROTOCOL, (end_SECRETCY_PROTOCOL + title2.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // CharacterStyle.wrap makes a distinct span for each range. Setting the same span object a
        // second time would only move it, leaving the first occurrence uncolored.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, com.drarorel.daynighttheme.R.color.tinkcolor));
        msp.setSpan(CharacterStyle.wrap(foregroundColorSpan), start_USING_PROTOCOL, (start_USING_PROTOCOL + title1.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置颜色
        msp.setSpan(CharacterStyle.wrap(foregroundColorSpan), end_USING_PROTOCOL, (end_USING_PROTOCOL + title1.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this, com.drarorel.daynighttheme.R.color.tinkcolor));
        msp.setSpan(CharacterStyle.wrap(foregroundColorSpan2), start_SECRETCY_PROTOCOL, (start_SECRETCY_PROTOCOL + title2.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置颜色
        msp.setSpan(CharacterStyle.wrap(foregroundColorSpan2), end_SECRETCY_PROTOCOL, (end_SECRETCY_PROTOCOL + title2.length()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        contentView.setText(msp);
        // Without LinkMovementMethod the clickable spans would not respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                if (dialog != null && dialog.isShowing()) {
                    // The configured version is saved before dismissing, so the onCreate check
                    // stays false until the configured version rises.
                    SPUtil.getInstance().putInt("KEY_PRIVACYAGREEMENT", ConfigApp.getDicConfigBean().getOtherconfig().useragreementversion);

                    dialog.dismiss();

                }
            }
        });

        // Wrap-content size and center gravity are applied to the dialog window after show, once
        // the window exists.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; //宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onGetPermission() {
        super.onGetPermission();
        // After super's handling, the home fragment is refreshed so its view reflects the current
        // permission state. homeFragment is always created in onCreate, so it is non-null here.
        homeFragment.refreshView();
    }

    private void showHui() {
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns the matrix into a grayscale conversion, mapping each color to a gray
        // of similar brightness.
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        View decorView = getWindow().getDecorView();
        //将灰白色的画笔绘制到了视图上
        decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
