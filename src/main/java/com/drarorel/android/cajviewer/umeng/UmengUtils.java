/*
 * Wraps Umeng analytics. It reads the channel from manifest meta-data, pre-initialises and
 * initialises the SDK with it, records account sign-in and sign-out, and sends custom events. Each
 * on* method fills a small map under fixed attribute keys and sends it with onEventObject under a
 * fixed event ID. Enum values are sent by name(), so renaming a constant changes the value that
 * analytics reports.
 */
package com.drarorel.android.cajviewer.umeng;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.drarorel.android.cajviewer.App;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.lzy.MyLogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UmengUtils {
    public enum SEARCHTYPE {
        LOCAL, HUAWEIYUN, RECENT
    }

    public enum TRANSTATETYPE {
        中译英, 英译中, 文件翻译

    }


    public enum PERSSIONTYPE {
        相机权限, 储存权限, 网络权限,
    }

    public enum DAYDARKTYPE {
        跟随系统, 白天模式, 黑暗模式
    }

    /**
     * Attribute key for the search type in open-file events, sent alongside EVENTID_KEY_FILETYPE.
     */
    public static final String EVENTID_KEY_OPENCAGETORT = "filecategory";
    /**
     * App key passed to both preInit and Init.
     */
    public static final String UMKEY = "YOUR_UMENG_APPKEY";
    //首页底部切页
    public static final String EVENTID_MAINTAB = "event_maintab";
    public static final String EVENTID_KEY_MAINTAB = "maintab";
    //添加路径
    public static final String EVENTID_ADDPATH = "event_addpath";
    public static final String EVENTID_KEY_FOLDERPATH = "folderpath";
    // 搜索文件
    public static final String EVENTID_SEARCHFILE = "event_searchfile";
    public static final String EVENTID_KEY_SEARCHTYPE = "searchtype";

    public static final String EVENTID_OPENFILE = "event_openfile";
    public static final String EVENTID_KEY_FILETYPE = "filetype";

    //翻译
    public static final String EVENTID_TRANSLATEFILE = "event_translatefile";
    public static final String EVENTID_KEY_TRANSLATETYPE = "translatetype";

    //权限
    public static final String EVENTID_PERMISSION = "event_permission";
    public static final String EVENTID_KEY_PERMISSIONTYPE = "permissiontype";
    //白黑夜
    public static final String EVENTID_DARKMODEL = "event_dayornight";
    public static final String EVENTID_KEY_DAYORNIGHT = "dayornight";
    //Crash
    public static final String EVENTID_CRASH = "event_crash";
    public static final String EVENTID_KEY_EVENT_CRASH = "crashtype";

    //Note
    public static final String EVENTID_NOTE = "event_note";
    public static final String EVENTID_KEY_EVENT_NOTE = "event_note_type";

    //READ
    public static final String EVENTID_READ = "event_read";
    public static final String EVENTID_KEY_READ_EVENT = "event_read_event";

    /**
     * 获取渠道名
     *
     * @return 出现异常时返回 null
     */
    public static String getChannelName() {
        // Also stays null when the package manager, the application info or its meta-data is
        // missing.
        String channelName = null;
        try {
            PackageManager packageManager = App.getInstance().getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(App.getInstance().getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // String.valueOf turns a missing UMENG_CHANNEL entry into the text "null",
                        // not a null reference.
                        channelName = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLogUtils.log("渠道：" + channelName);
        return channelName;
    }

    public static void preInit() {
        // The channel is looked up again from manifest meta-data on every call.
        UMConfigure.preInit(App.getInstance(), UMKEY, getChannelName());
    }

    public static void Init() {

        UMConfigure.init(App.getInstance(), UMKEY, getChannelName(), UMConfigure.DEVICE_TYPE_PHONE, "");
        // AUTO mode lets the SDK record activity pages by itself, without manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    //huawei
    public static void Login() {
        // Ties later events to the signed-in account's user ID under the provider name given here.
        MobclickAgent.onProfileSignIn("huawei", AuthAccountUtils.getUserID());
    }

    public static void LoginOut() {
        // Ends the profile sign-in started by Login.
        MobclickAgent.onProfileSignOff();
    }

    public static void onMainTab(String tilename) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(EVENTID_KEY_MAINTAB, tilename);
        MobclickAgent.onEventObject(App.getInstance(), EVENTID_MAINTAB, hashMap);

    }

    public static void onAddPath(String path) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(EVENTID_KEY_FOLDERPATH, path);
        MobclickAgent.onEventObject(App.getInstance(), EVENTID_ADDPATH, hashMap);

    }

    public static void onSearchFile(SEARCHTYPE searchtype) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(EVENTID_KEY_SEARCHTYPE, searchtype.name());
        MobclickAgent.onEventObject(App.getInstance(), EVENTID_SEARCHFILE, hashMap);
    }

    public static void onOpenFile(SEARCHTYPE searchtype, String filetype) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(EVENTID_KEY_FILETYPE, filetype);
        // The search type goes under the category key, so one event records both where the file
        // was opened from and what type it is.
        hashMap.put(EVENTID_KEY_OPENCAGETORT, searchtype.name());
        MobclickAgent.onEventObject(App.getInstance(), EVENTID_OPENFILE, hashMap);
    }

    public static void onTranslateFile(TRANSTATETYPE translatetype) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(EVENTID_KEY_TRANSLATETYPE, translatetype.name());
        MobclickAgent.onEventObject(App.getInstance(), EVENTID_TRANSLATEFILE, hashMap);
    }

    public static void onPerssion(PERSSIONTYPE persstype, boolean isagree) {
        Map<String, Object> hashMap = new HashMap<>();
        // The permission and its outcome are joined into one value; for example, 储存权限 with isagree
        // false becomes "储存权限_false".
        hashMap.put(EVENTID_KEY_PERMISSIONTYPE, persstype.name() + "_" + isagree);
        MobclickAgent.onEventObject(App.getInstance(), EVENTID_PERMISSION, hashMap);
    }

    public static void onDayandNight(DAYDARKTYPE daydarktype) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(EVENTID_KEY_DAYORNIGHT, daydarktype.name());
        MobclickAgent.onEventObject(App.getInstance(), EVENTID_DARKMODEL, hashMap);
    }

    public static void onCrash(String carshtype) {
        Map<String, Object> hashMap = new HashMap<>();
        // A null or empty type sends the event with no attributes instead of an empty value.
        if (!TextUtils.isEmpty(carshtype))
            hashMap.put(EVENTID_KEY_EVENT_CRASH, carshtype);
        MobclickAgent.onEventObject(App.getInstance(), EVENTID_CRASH, hashMap);
    }

    public static void onNote(String carshtype) {
        Map<String, Object> hashMap = new HashMap<>();

        // As in onCrash, an empty value is left out rather than sent.
        if (!TextUtils.isEmpty(carshtype))
            hashMap.put(EVENTID_KEY_EVENT_NOTE, carshtype);
        MobclickAgent.onEventObject(App.getInstance(), EVENTID_NOTE, hashMap);
    }

    public static void onRead(String carshtype) {
        Map<String, Object> hashMap = new HashMap<>();

        // Empty input still records a read event, just without detail.
        if (!TextUtils.isEmpty(carshtype))
            hashMap.put(EVENTID_KEY_READ_EVENT, carshtype);
        MobclickAgent.onEventObject(App.getInstance(), EVENTID_READ, hashMap);
    }


}
