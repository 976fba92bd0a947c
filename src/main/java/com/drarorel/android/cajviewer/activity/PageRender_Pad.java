/*
 * Hosts the landscape tablet reader: a home tab plus one reader fragment per opened document,
 * switched through a horizontal tab strip. fragmentList and index move together; slot 0 is always
 * the home fragment and higher slots hold Fragment_Caj pages, so refreshView hides every fragment,
 * shows the selected one and tells CAJReaderManager which handle is current. Storage permission
 * flows end in onGetPermission, which prepares folders and refreshes the home tab. The Huawei
 * account view models are wired in onCreate and their credential is relinked on resume when the
 * last link is over an hour old. Profile updates arrive through EventBus.
 */
package com.drarorel.android.cajviewer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarorel.android.cajreader.BaseActivity;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.SelectedTextObject;
import com.drarorel.android.cajreader.pageview.Fragment_Caj;
import com.drarorel.android.cajreader.pageview.MyView;
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.adapter.Adapter_PageView;
import com.drarorel.android.cajviewer.bean.CnkiUserInfo;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.util.CajPermissionUtils;
import com.drarorel.android.cajviewer.cajlib.util.GsonUtils;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.event.OnRecentFileLoadEvent;
import com.drarorel.android.cajviewer.fragment.Tab0Fragment;
import com.drarorel.android.cajviewer.server.FileObserverThread;
import com.drarorel.android.cajviewer.task.FileTask;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.component.ActivityBase;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.daynighttheme.R;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.drarorel.huiweiaccount.HuaWeiWebResponse;
import com.drarorel.huiweiaccount.HuaweiAccessViewModel;
import com.drarorel.huiweiaccount.HuaweiFileCloudViewModel;
import com.drarorel.huiweiaccount.OnLoadListener;
import com.lzy.MyLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The static ourInstance gives other classes a handle to the live activity, and several static
 * fields of PageRender and MyView are written here as process-wide display state.
 */
public class PageRender_Pad extends BaseActivity {

    ImageView id_userphoto;

    RecyclerView tablayout_list;

    public View main_toolview;

    private static PageRender_Pad ourInstance;

    /**
     * Set to true on any configuration change and never reset in this class.
     */
    public static Boolean isConfigurationChanged = false;
    private Adapter_PageView adapterPageView;
    /**
     * Slot 0 is the home fragment added in onCreate; each addView appends one Fragment_Caj after
     * it.
     */
    List<Fragment> fragmentList = new ArrayList();

    /**
     * Selected position in fragmentList and in the tab adapter; 0 means the home tab.
     */
    private int index;
    private FragmentManager supportFragmentManager;

    public Tab0Fragment getTab0Fragment() {
        return tab0Fragment;
    }

    public void setTab0Fragment(Tab0Fragment tab0Fragment) {
        this.tab0Fragment = tab0Fragment;
    }

    private Tab0Fragment tab0Fragment;

    @Override
    protected void onResume() {
        super.onResume();
        // Millisecond timestamp of the last successful credential link; 0 when none has been
        // stored yet.
        long aLong = SPUtil.getInstance().getLong("lasttime");
        if (!TextUtils.isEmpty(SPUtil.getInstance().getString("HuaWeiWebResponse"))) {
            //当大于一小时后重新获取凭证
            if (aLong == 0 || System.currentTimeMillis() - aLong > 60 * 60 * 1000) {
                HuaweiAccessViewModel.toLinkToken(GsonUtils.fromJson(SPUtil.getInstance().getString("HuaWeiWebResponse"), HuaWeiWebResponse.class), new OnLoadListener<Boolean>() {
                    @Override
                    public void OnLoadSucceeded(Boolean aBoolean) {
                        if (aBoolean) {
                            // The timestamp is stamped only when the link reports true, so a false
                            // result lets the next resume try again.
                            SPUtil.getInstance().putLong("lasttime", System.currentTimeMillis());
                            // The listener may run off the main thread, and the view model calls
                            // in refreshToken are made from the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshToken();
                                }
                            });
                        }
                    }

                    @Override
                    public void OnLoadFailed(String msg) {

                    }
                });
            }
        }
    }

    /**
     * Asks the access view model to reload user info and the signed id token with the current
     * credential.
     */
    protected void refreshToken() {
        homeViewModel.toGetUserInfoByToken();
        homeViewModel.tosignIdtoken();
    }

    /**
     * Launchers are created as field initializers because registerForActivityResult must be called
     * before the activity reaches STARTED.
     */
    ActivityResultLauncher<Intent> activityResultLaucher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // The all-files settings screen returns no grant result, so the permission is checked
            // again after returning from it.
            if (CajPermissionUtils.isHaveSDPermission(getApplication())) {
                MyLogUtils.log("android 11申请权限返回后  有权限");
                onGetPermission();
            } else {
                MyLogUtils.log("android 11申请权限返回后  无权限");
                ToastUtils.toast("您未授予文件夹权力");
            }

        }
    });

    ActivityResultLauncher<String> externalStoragePermissions = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean result) {
            if (result) {
                onGetPermission();
            } else {
                ToastUtils.toast("未获取权限");
            }
        }
    });

    /**
     * Both view models are scoped to this activity, so a recreated activity gets back the same
     * instances and their LiveData.
     */
    private void initHuaweiModel(Bundle savedInstanceState) {
        homeViewModel = new ViewModelProvider(this).get(HuaweiAccessViewModel.class);
        fileCloudViewModel = new ViewModelProvider(this).get(HuaweiFileCloudViewModel.class);
        if (!TextUtils.isEmpty(SPUtil.getInstance().getString("HuaWeiWebResponse"))) {
            // Unlike onResume, this stamps lasttime on any success callback, whatever Boolean it
            // carries, and links on every create while a credential is stored.
            HuaweiAccessViewModel.toLinkToken(GsonUtils.fromJson(SPUtil.getInstance().getString("HuaWeiWebResponse"), HuaWeiWebResponse.class), new OnLoadListener<Boolean>() {
                @Override
                public void OnLoadSucceeded(Boolean aBoolean) {
                    SPUtil.getInstance().putLong("lasttime", System.currentTimeMillis());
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
        homeViewModel.getAuthAccountLiveData().observe(this, new Observer<HuaWeiWebResponse>() {
            @Override
            public void onChanged(HuaWeiWebResponse accessBaseResponse) {
                /*更新授权信息*/
                homeViewModel.toGetUserInfoByToken();
                homeViewModel.tosignIdtoken();
            }
        });

        homeViewModel.getDriveLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // savedInstanceState is null only on a fresh create, so recreation after a
                // configuration change does not repeat the login event, root listing or
                // recent-file reload.
                if (savedInstanceState == null && AuthAccountUtils.isLogined()) {
                    UmengUtils.Login();
                    fileCloudViewModel.getRootFileList();
                    CAJManager.getInstance().setGetUserID(AuthAccountUtils.getUserID());
                    ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // HTML file setup runs on the pool so it stays off the main thread.
                            CajFileUtils.initHtmlFile();
                        }
                    });
                    EventBus.getDefault().post(new OnRecentFileLoadEvent(true));
                }

            }
        });

        homeViewModel.getLoginOutLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A false value is treated as the logout signal; true is ignored.
                if (!aBoolean) {
                    UmengUtils.LoginOut();
                    ToastUtils.toast(R.string.loginout_success);
                    /*退出后清空凭证*/
                    SPUtil.getInstance().putBoolean("ISLOGINED", false);
                    // Emptying the stored response makes the TextUtils.isEmpty checks in onResume
                    // and initHuaweiModel skip token linking until a new login stores one.
                    SPUtil.getInstance().putString("HuaWeiWebResponse", "");
                    CAJManager.getInstance().setGetUserID(AuthAccountUtils.getUserID());
                    EventBus.getDefault().post(new OnRecentFileLoadEvent(true));
                }
            }
        });

    }

    private HuaweiFileCloudViewModel fileCloudViewModel;
    private HuaweiAccessViewModel homeViewModel;

    public Fragment getCurrentFragment() {
        // Throws if index is outside fragmentList.
        return fragmentList.get(index);
    }

    /**
     * On API 30 and above it requests all-files access through the system settings screen; below
     * that it asks for the WRITE_EXTERNAL_STORAGE runtime permission. Both paths, and an already
     * granted permission, end in onGetPermission.
     */
    public void requestmanageexternalstorage_Permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            /**
             * android 11及以上
             * 申请全部文件管理权限
             */
            if (Environment.isExternalStorageManager()) {
                onGetPermission();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                //注意就是"package"，不用改成自己的包名
                intent.setData(Uri.parse("package:" + getPackageName()));
                activityResultLaucher.launch(intent);
            }
        } else {
            externalStoragePermissions.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Relies on tab0Fragment having been created in onCreate; the file scan runs on the thread
     * pool while the folder refresh runs on the caller's thread.
     */
    public void onGetPermission() {
        CajFileUtils.initFolderConfig();
        ThreadPoolExecutorUtil.doRunnable(new FileTask());
        FileObserverThread.startService(App.getInstance());
        CAJManager.getInstance().setMyRootDir();
        tab0Fragment.refreshFolderDate();
    }

    /**
     * Holds the last created instance. It is set in onCreate and cleared in onDestroy.
     */
    public static PageRender_Pad Instance() {
        return ourInstance;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The fragment entries are stripped after the superclass writes them, so a recreated
        // activity starts with no restored fragments and rebuilds fragmentList itself.
        super.onSaveInstanceState(outState);
        //不保存fragment状态
        if (outState != null) {
            outState.remove("android:support:fragments");
            Bundle registry = outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            // The same key is also removed from the nested saved-state registry bundle, where it
            // can be stored instead of the top level.
            if (registry != null) registry.remove("android:support:fragments");
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the static PageRender.mIsNotch to false when GeneralUtil.isNotch returns true.
        if (GeneralUtil.isNotch(this)) {
            PageRender.mIsNotch = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a reader manager there are no opened handles for the tab adapter, so the
        // activity closes before touching any views.
        if (CAJReaderManager.Instance() == null) {
            finish();
            return;
        }

        //强制横屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Set before any fragment is built so code reached from here can find this activity
        // through Instance().
        ourInstance = this;
        tab0Fragment = Tab0Fragment.newInstance();
        fragmentList.add(tab0Fragment);
        // Window features must be requested before setContentView adds content, otherwise the
        // framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        GeneralUtil.setStatusBar(this, ActivityBase.isDarkTheme());
        setContentView(com.drarorel.android.cajreader.R.layout.cajreader_activity_render_pad);
        SelectedTextObject.loadAnchorImage(this);

        DisplayMetrics dm = new DisplayMetrics();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        // Density and screen size are copied into static PageRender fields for use outside this
        // activity; onConfigurationChanged refreshes the size.
        PageRender.deviceDPI = dm.densityDpi;
        defaultDisplay.getSize(PageRender.windowSize);
        supportFragmentManager = getSupportFragmentManager();
        tablayout_list = findViewById(com.drarorel.android.cajreader.R.id.tablayout_list);
        main_toolview = findViewById(com.drarorel.android.cajreader.R.id.main_toolview);
        // The adapter shares the manager's opened-handle list, so each tab after home maps to one
        // handle.
        adapterPageView = new Adapter_PageView(this, CAJReaderManager.Instance().getmListOpenedHandle());
        /*开启横向滚动*/
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        tablayout_list.setLayoutManager(llm);
        tablayout_list.setAdapter(adapterPageView);
        adapterPageView.setOnClickItenListen(new Adapter_PageView.OnClickItenListen() {
            @Override
            public void onClickItem(int position) {
                changePage(position);
            }
        });

        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);//注册
        id_userphoto = findViewById(com.drarorel.android.cajreader.R.id.id_userphoto);
        id_userphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PageRender_Pad.this, SettingActivity_pad.class);
                startActivity(intent);
            }
        });

        // Clears the manager's list of changed notes on every create.
        CAJReaderManager.Instance().clearChangedNoteList();
        if (ActivityBase.isDarkTheme())
            getWindow().setStatusBarColor(Color.parseColor("#141414"));
        else
            getWindow().setStatusBarColor(Color.parseColor("#FAFAFC"));
        initHuaweiModel(savedInstanceState);
        // index is still 0 here, so the first refresh shows the home fragment and clears the
        // current handle.
        refreshView();
        MyView.isPCModel = true;
    }

    /**
     * Selects a tab by fragmentList position and refreshes the visible fragment and tab highlight.
     */
    public void changePage(int position) {
        index = position;
        refreshView();

        // The search popup is static on Fragment_Caj, so it stays on screen across tab switches
        // unless dismissed when the home tab is chosen.
        if (index == 0) {
            //关闭搜索弹窗
            if (Fragment_Caj.searchViewPopWindowPad != null && Fragment_Caj.searchViewPopWindowPad.isShowing()) {
                Fragment_Caj.searchViewPopWindowPad.dismiss();
            }
        }
    }

    /**
     * Does nothing when the selected tab is the home fragment.
     */
    public void toShowTransLate(String htmlpath, String urlTR) {
        Fragment fragment = fragmentList.get(index);
        if (fragment instanceof Fragment_Caj) {
            Fragment_Caj fragment_caj = (Fragment_Caj) fragment;
            fragment_caj.showTranslate(htmlpath, urlTR);
        }
    }

    /**
     * Selects the tab first so the target fragment is shown, then asks it to go to the given page
     * and area.
     */
    public void changePage(int position, int page, Rect mRect) {
        changePage(position);
        Fragment fragment = fragmentList.get(position);
        if (fragment instanceof Fragment_Caj) {
            Fragment_Caj fragment_caj = (Fragment_Caj) fragment;
            fragment_caj.trunToPage(page, mRect);
        }

    }

    /**
     * Delivered on the main thread so Glide and the ImageView are used from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CnkiUserInfo event) {
        setUserInfo(event);
    }

    private void setUserInfo(CnkiUserInfo event) {
        // A null event or one with an empty userid shows the default avatar; otherwise the icon is
        // loaded with the default as the error image.
        if (event != null && !TextUtils.isEmpty(event.userid)) {
            Glide.with(this)
                    .load(event.icon)
                    .error(com.drarorel.android.cajviewer.R.mipmap.icon_default_user).into(id_userphoto);
        } else {
            id_userphoto.setImageDrawable(getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_default_user));
        }
    }

    public void addView(String str, String fileid, boolean isnotetrue, String notepath, int page, int mpDisplayMode, boolean isopenTranslate) {
        // Builds the reader fragment for one file; str, fileid, the note flag and path, start
        // page, display mode and translate flag are passed straight through.
        Fragment_Caj fragment_Caj = Fragment_Caj.getFragment_Caj(page, true, mpDisplayMode, isnotetrue, notepath, str, fileid, true, isopenTranslate);
        fragmentList.add(fragment_Caj);
        // The new tab is selected by taking the opened-handle count as its index, which equals its
        // fragmentList position only while that list holds exactly one handle per Caj fragment
        // after the home slot.
        index = CAJReaderManager.Instance().getmListOpenedHandle().size();
        adapterPageView.setList(CAJReaderManager.Instance().getmListOpenedHandle());
        refreshView();
    }

    /**
     * position must be 1 or more, since the cast fails on the home fragment at 0.
     */
    public void RemoveView(int position) {
        Fragment_Caj remove = (Fragment_Caj) fragmentList.get(position);
        // The handle is removed from the shared list before the adapter is reset, so the tab
        // disappears from the strip.
        CAJReaderManager.Instance().getmListOpenedHandle().remove(remove.viewCaj.getFileObject());
        remove.viewCaj.onClose();

        fragmentList.remove(remove);
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.remove(remove);
        fragmentTransaction.commit();

        // The tab to the left becomes selected; for example closing tab 2 selects tab 1, and
        // closing tab 1 falls back to home at 0.
        index = position - 1;
        adapterPageView.setList(CAJReaderManager.Instance().getmListOpenedHandle());
        refreshView();

    }

    /**
     * 刷新
     */
    private void refreshView() {
        // Hides every added fragment, then shows or adds the selected one, all in one committed
        // transaction so only one page is visible.
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        hintAll(fragmentTransaction);
        onSelect(fragmentTransaction);
        fragmentTransaction.commit();

        if (index > 0) {
            // Every slot above 0 is assumed to hold a Fragment_Caj.
            Fragment_Caj fcj = (Fragment_Caj) fragmentList.get(index);

            // The handle is only updated when the fragment's view and file object exist; otherwise
            // the previous current handle is kept.
            if (fcj != null && fcj.viewCaj != null && fcj.viewCaj.getFileObject() != null) {
                CAJReaderManager.Instance().setCurOpenedHandle(fcj.viewCaj.getFileObject());
            }

        } else if (index == 0) {
            CAJReaderManager.Instance().setCurOpenedHandle(null);
        }
        adapterPageView.setSelectIndex(index);
    }

    /**
     * 设置选中
     *
     * @param fragmentTransaction
     */
    private void onSelect(FragmentTransaction fragmentTransaction) {
        // A fragment is added to the frame only on first selection and merely shown afterwards, so
        // its view state survives tab switches.
        if (fragmentList.get(index).isAdded()) {
            fragmentTransaction.show(fragmentList.get(index));
        } else {
            // The tag is the class simple name, so all reader tabs share the same tag.
            fragmentTransaction.add(com.drarorel.android.cajreader.R.id.frame, fragmentList.get(index), fragmentList.get(index).getClass().getSimpleName());
        }
    }

    private void hideSystemNavigationBar() {
        // 隐藏虚拟按键，并且全屏
        View v = this.getWindow().getDecorView();
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 隐藏
     *
     * @param fragmentTransaction
     */
    private void hintAll(FragmentTransaction fragmentTransaction) {
        // Skips null entries and fragments not yet added, since hide needs an attached fragment.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i) != null && fragmentList.get(i).isAdded()) {
                fragmentTransaction.hide(fragmentList.get(i));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public boolean isPad() {
        Context context = this.getApplication();

        // True for screen size classes large and xlarge, as the masked size value is compared
        // against SCREENLAYOUT_SIZE_LARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isConfigurationChanged = true;
        // Keeps the static window size in step with the new display size.
        getWindowManager().getDefaultDisplay().getSize(PageRender.windowSize);
    }

    public void clearCache() {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);//注销
        if (CAJReaderManager.Instance() != null) {
            // Drops the manager's data set listener on destroy.
            CAJReaderManager.Instance().setDataSetListener(null);
        }
        // Only cleared when it still points at this activity, so a newer instance created before
        // this one is destroyed stays reachable.
        if (ourInstance == this) {
            ourInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first menu key press is consumed; repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
            return true;
        }
        // Back closes the activity directly instead of going through the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
