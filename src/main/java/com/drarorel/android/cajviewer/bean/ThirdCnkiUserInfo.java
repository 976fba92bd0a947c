package com.drarorel.android.cajviewer.bean;

import java.io.Serializable;

/**
 * 第三方（微信/QQ）登录得到的信息，loginType：1微信，2QQ。
 */
public class ThirdCnkiUserInfo implements Serializable {
    public String openid;
    public String unionid;
    public String nickname;
    public String icon;
    public int loginType;
}
