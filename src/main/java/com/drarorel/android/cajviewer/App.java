/*
 * Application class that stores itself as a static singleton in onCreate and then initializes the
 * app's modules in a fixed order. Two static initializers run when the class loads, and so before
 * onCreate: one fills a map from file extension to icon, and the other installs default header and
 * footer creators for every SmartRefreshLayout. A main-thread Handler and a file-observer slot are
 * static fields shared with other classes.
 */
package com.drarorel.android.cajviewer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drarorel.android.cajviewer.activity.MainActivity;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.util.AuthUtils;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.db.AppDatabase;
import com.drarorel.android.cajviewer.server.FileObserverThread;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.drarorel.huiweiaccount.HuaWeiApp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 应用主类
 */
public class App extends Application {

    private static App app;

    /**
     * Returns null until onCreate has assigned app, so it must not be used from static
     * initializers or before the Application is created.
     */
    public static App getInstance() {
        return app;
    }

    /**
     * Bound to the main Looper, so anything posted to it runs on the UI thread whatever thread
     * posts it.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());


    /**
     * files folder文件监听
     */
    public static FileObserverThread fileObserverThread;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init so that the modules started there, and the channel lookup at the
        // end of init, can reach the application through getInstance.
        app = this;
        init();
    }


    /**
     * 初始化各模块
     */
    private void init() {
        System.out.println("App走init了");
        HuaWeiApp.setmApplication(this);
        CAJManager.init(this);
        CAJManager.getInstance().initCAJReaderManager();
        CAJManager.getInstance().setGetUserID(AuthAccountUtils.getUserID());
        AppDatabase.init(this);
        SPUtil.init(this);

        ToastUtils.application = this;

        UmengUtils.preInit();
        // isVivoPad is computed once at startup by comparing the app's channel name with the
        // constant.
        MainActivity.isVivoPad = MainActivity.vivo_pad_ChannelName.equals(AuthUtils.StringgetChannelName(App.getInstance()));

    }


    /**
     * 文件类型与图标的映射
     */
    public static final Map<String, Integer> iconMap = new HashMap<>();
    static {
        // Keys are extensions without the dot plus the special key "folder"; a lookup with any
        // other key returns null, so callers must handle a missing icon.
        iconMap.put("caj", R.mipmap.icon_caj);
        iconMap.put("pdf", R.mipmap.icon_pdf);
        iconMap.put("nh", R.mipmap.icon_nh);
        iconMap.put("kdh", R.mipmap.icon_kdh);
        iconMap.put("teb", R.mipmap.icon_teb);
        iconMap.put("epub", R.mipmap.icon_epub);
        iconMap.put("caa", R.mipmap.icon_caa);
        iconMap.put("ofd", R.mipmap.icon_ofd);
        iconMap.put("folder", R.mipmap.icon_folder);
    }

    /**
     * 全局设置刷新控件的默认头部和尾部
     */
    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs for each layout that receives a default header and sets its primary colors
                // to white and black before the ClassicsHeader is built.
                layout.setPrimaryColorsId(com.drarorel.daynighttheme.R.color.white, android.R.color.black);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Each default footer is a ClassicsFooter with its drawable size set to 20.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

}
