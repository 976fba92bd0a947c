package com.drarorel.android.cajviewer.bean;

import android.text.TextUtils;

import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.drarorel.huiweiaccount.AuthAccountUtils;

/**
 * 账号信息，以json存在SP里，登录/退出时也作为EventBus事件发出。loginType：0账号密码，1微信，2QQ。
 */
public class CnkiUserInfo {
    public String username;
    public String password;
    public String userid;
    public String usertoken;
    public String guid;
    public String icon;
    public String nickname;
    public String openid;
    public String unionid;
    public int loginType;

    public CnkiUserInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public CnkiUserInfo(String usertoken, String userid, String username) {
        this.usertoken = usertoken;
        this.userid = userid;
        this.username = username;
    }

    /**
     * 有昵称显示昵称，否则显示用户名
     */
    public String getShowName() {
        return TextUtils.isEmpty(nickname) ? username : nickname;
    }

    /**
     * 翻译记录所属的用户：登录的账号，未登录时为默认用户
     */
    public static String getTranslate_userid() {
        return CnkiUserUtils.isCnkiLogined() ? CnkiUserUtils.getCnkiUserInfo().userid : AuthAccountUtils.get_DEFAULT_UserID();
    }
}
