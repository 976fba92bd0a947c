package com.drarorel.android.cajviewer.bean;

/**
 * 升级清单（json）：最新版本号、低于version_force的版本须强制升级、更新说明和apk地址。
 */
public class UpdateAppDean {
    private int version_code;
    private int version_force;
    private String info;
    private String url;

    public int getVersion_code() {
        return version_code;
    }

    public int getVersion_force() {
        return version_force;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }
}
