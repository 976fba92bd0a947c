/*
 * Names the platforms a third-party login can report back from.
 */
package com.drarorel.android.cajviewer.myenum;

/**
 * 第三方登录成功后  回调的平台 枚举
 */
public enum ThirdLoginName {
    qq,
    sina,
    weixin,
    wx_gz,
    apple,
    huawei
}
