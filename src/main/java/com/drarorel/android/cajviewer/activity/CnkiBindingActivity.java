/*
 * Binds a third-party identity, received as a ThirdCnkiUserInfo extra, to an account whose
 * username and password the user types in. onCreate wires the fields and agreement links, and the
 * bind button calls toBindFromThird. That method validates input and posts a JSON body mixing the
 * typed credentials with the third-party fields. On a parsed reply it logs in through
 * CnkiUserUtils with the typed credentials and finishes the screen if that login succeeds.
 * mStateView shows loading while the request is pending, and both the success and failure
 * callbacks restore the content.
 */
package com.drarorel.android.cajviewer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.bean.CnkiUserInfo;
import com.drarorel.android.cajviewer.bean.ThirdCnkiUserInfo;
import com.drarorel.android.cajviewer.cajlib.util.AuthUtils;
import com.drarorel.android.cajviewer.cajlib.util.OkhttpUtils;
import com.drarorel.android.cajviewer.cajlib.util.OnStringLoadListener;
import com.drarorel.android.cajviewer.cajlib.util.VersionUtils;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.myenum.ThirdLoginName;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.utils.ViewUtils;
import com.github.nukc.stateview.StateView;

import org.json.JSONException;
import org.json.JSONObject;

public class CnkiBindingActivity extends BaseActivity {
    EditText et_login_password, et_login_username;
    CheckBox cb_cnkilogin_useagreement;
    View bt_cnki_useagreement2;
    ImageView iv_password_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cnkibinding);
        initMainToolbar(mContext.getString(com.drarorel.daynighttheme.R.string.binding));
        // StateView overlays the root layout; toBindFromThird switches it between loading and
        // content.
        mStateView = StateView.inject((ViewGroup) findViewById(R.id.linear_cnki_login_root));
        // Put here by the third-party login flow in CnkiLoginActivity. toBindFromThird reads its
        // fields without a null check, so this screen needs the extra to perform a bind.
        thirdCnkiUserInfo = (ThirdCnkiUserInfo) getIntent().getSerializableExtra("ThirdCnkiUserInfo");
        et_login_username = findViewById(R.id.et_login_username);
        et_login_username.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_login_password = findViewById(R.id.et_login_password);
        cb_cnkilogin_useagreement = findViewById(R.id.cb_cnkilogin_useagreement);
        bt_cnki_useagreement2 = findViewById(R.id.bt_cnki_useagreement2);
        // Opens the user agreement page, with the URL read from ConfigApp at click time.
        bt_cnki_useagreement2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("INTENT_TITLE", mContext.getResources().getString(com.drarorel.daynighttheme.R.string.text_about_shiyongxieyi));
                intent.putExtra("url", ConfigApp.getDicConfigBean().getOtherconfig().useragreement);
                mContext.startActivity(intent);
            }
        });
        iv_password_show = (ImageView) findViewById(R.id.iv_password_show);
        ViewUtils.toDoPasswordEdtext(iv_password_show, et_login_password);
        findViewById(R.id.bt_cnki_useagreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("INTENT_TITLE", mContext.getResources().getString(com.drarorel.daynighttheme.R.string.text_about_yinsizhengce));
                intent.putExtra("url", ConfigApp.getDicConfigBean().getOtherconfig().privacypolicies);
                mContext.startActivity(intent);
            }
        });
        findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty in the
                // checks.
                toBindFromThird(et_login_username.getText().toString().trim(), et_login_password.getText().toString().trim(), thirdCnkiUserInfo);
            }
        });
    }

    /**
     * JSON keys and the android value for the request. This class writes only username, password,
     * thirduserid, thirdname, clienttype, unionid, nickname, platform and version.
     */
    public static final String V_android = "android";
    public static final String P_clienttype = "clienttype";

    public static final String P_username = "username";
    public static final String P_password = "password";
    public static final String P_userid = "userid";
    public static final String P_usertoken = "usertoken";
    public static final String P_guid = "guid";
    public static final String P_appId = "appid";
    public static final String P_validatecode = "validatecode";
    public static final String P_thirduserid = "thirduserid";
    public static final String P_thirdname = "thirdname";
    public static final String P_clientid = "clientid";
    public static final String P_icon = "icon";
    public static final String P_nickname = "nickname";
    public static final String P_openid = "openid";
    public static final String P_unionid = "unionid";
    public static final String P_platform = "platform";
    public static final String P_version = "version";
    public static final String P_QQ_openid = "userID";
    public static final String P_email = "email";
    public static final String P_phonenum ="phonenum";
    private ThirdCnkiUserInfo thirdCnkiUserInfo;

    /**
     * Checks run in the order username, password, agreement box. The first that fails shows its
     * toast and returns before loading appears or any request is made. The request's password
     * field carries the value AuthUtils.GetCloudAccessToken derives from the password, while the
     * CnkiUserInfo built on success keeps the plain typed text.
     */
    private void toBindFromThird(final String username, final String password, final ThirdCnkiUserInfo thirdCnkiUserInfo) {
        if (TextUtils.isEmpty(username)) {
            ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_cnkilogin_toast_empty_phone_username);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_cnkilogin_toast_empty_password);
            return;
        }
        if (!cb_cnkilogin_useagreement.isChecked()) {
            ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_cnkilogin_toast_agree);
            return;
        }
        // Loading is shown before the body is built; both callbacks below call showContent to
        // clear it.
        mStateView.showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(P_username, username);
            jsonObject.put(P_password, AuthUtils.GetCloudAccessToken(mContext, password));
            jsonObject.put(P_thirduserid, thirdCnkiUserInfo.openid);
            // loginType 1 is WeChat, anything else QQ
            jsonObject.put(P_thirdname, thirdCnkiUserInfo.loginType == 1 ? ThirdLoginName.weixin.name() : ThirdLoginName.qq.name());
            // clienttype and platform both send the same android value.
            jsonObject.put(P_clienttype, V_android);
            jsonObject.put(P_unionid, thirdCnkiUserInfo.unionid);
            jsonObject.put(P_nickname, thirdCnkiUserInfo.nickname);
            jsonObject.put(P_platform, V_android);
            // Sends VersionUtils.getVerCode, whereas the About screen displays getVerName.
            jsonObject.put(P_version, VersionUtils.getVerCode(mContext));
            // The callback's jsonObject parameter shadows the request object built above; inside
            // the callback it refers to the parsed reply.
            OkhttpUtils.getInstance().getPostRequest("https://service.example/ms/user/ecpbinduser", jsonObject.toString(), new OnStringLoadListener() {
                @Override
                public void OnLoadSucceeded(String content, JSONObject jsonObject) {
                    MyLog.Log(content);
                    mStateView.showContent();
                    // With a null parsed reply nothing further happens: loading is already cleared
                    // and the screen stays open with no message.
                    if (jsonObject != null) {
                        // Joins the typed credentials with the third-party profile, so the
                        // logged-in user keeps the icon, unionid, nickname, openid and loginType.
                        CnkiUserInfo cnkiUserInfo = new CnkiUserInfo(username, password);
                        cnkiUserInfo.username= username;
                        cnkiUserInfo.password= password;
                        cnkiUserInfo.icon = thirdCnkiUserInfo.icon;
                        cnkiUserInfo.unionid = thirdCnkiUserInfo.unionid;
                        cnkiUserInfo.nickname = thirdCnkiUserInfo.nickname;
                        cnkiUserInfo.openid = thirdCnkiUserInfo.openid;
                        cnkiUserInfo.loginType = thirdCnkiUserInfo.loginType;
                        // Logs in with the same username and password. Only the success listener
                        // acts, finishing this screen; the other is empty, so after a failed login
                        // the user stays here and can retry.
                        CnkiUserUtils.toLoginUserNameAndPassWord(cnkiUserInfo, username, password, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }

                }

                @Override
                public void OnLoadFailed(String message) {
                    // A blank message from the failure callback falls back to a fixed
                    // binding-failed text.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.toast("绑定失败");
                    } else {
                        ToastUtils.toast(message);
                    }
                    mStateView.showContent();
                }
            });
        } catch (JSONException e) {
            // Rethrows any JSONException from building the body as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

}
