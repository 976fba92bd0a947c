/*
 * Keeps the app-wide configuration as a lazily loaded static ConfigBean, plus a volatile flag that
 * marks file management as ready. getDicConfigBean parses a JSON asset the first time it is
 * called. It parses again whenever the cached bean or its otherconfig section is null, so a bean
 * passed to setDicConfigBean without otherconfig is replaced on the next read.
 */
package com.drarorel.android.cajviewer.config;

import android.text.TextUtils;

import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.activity.MainActivity;
import com.drarorel.android.cajviewer.cajlib.util.GsonUtils;
import com.drarorel.android.cajviewer.utils.AssetsUtils;
import com.lzy.MyLogUtils;

public class ConfigApp {

    /**
     * 文件管理是否准备完成
     */
    public volatile static boolean isFileReady = false;

    private static ConfigBean dicConfigBean;

    public static void setDicConfigBean(ConfigBean configBean) {
        dicConfigBean = configBean;
    }

    public static ConfigBean getDicConfigBean() {
        if (dicConfigBean == null || dicConfigBean.getOtherconfig() == null) {
            MyLogUtils.log("配置获取Assets数据");
            String jsonString = "";
            if (TextUtils.isEmpty(jsonString)) {
                // The asset name depends on a static MainActivity flag that is read at load time;
                // changing that flag later has no effect until the cache is reloaded.
                jsonString = AssetsUtils.ReadFileFromAssets(App.getInstance(),
                        MainActivity.isVivoPad ? "dicconfig.json" : "dicconfig_1.2_nopcmodel.json");
            }

            dicConfigBean = GsonUtils.fromJson(jsonString, ConfigBean.class);
        }

        return dicConfigBean;
    }
}
