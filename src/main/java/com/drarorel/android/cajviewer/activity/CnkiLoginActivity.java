/*
 * Login screen with three routes: typed username and password, WeChat authorization and QQ
 * authorization, each requiring the agreement box. The password route validates the fields and
 * passes them to CnkiUserUtils.toLoginUserNameAndPassWord. The two third-party routes authorize
 * through ShareSDK, read the platform's exported JSON into a ThirdCnkiUserInfo and hand it to
 * CnkiUserUtils.toLoginFromThird with two listeners. One listener only finishes this screen; the
 * other opens CnkiBindingActivity with that profile so the identity can be tied to an account. The
 * remaining buttons open registration, password recovery and agreement pages.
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.bean.ThirdCnkiUserInfo;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.inter.SingleClick;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.drarorel.android.cajviewer.utils.PasswordUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.utils.ViewUtils;
import com.github.nukc.stateview.StateView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CnkiLoginActivity extends BaseActivity {
    View bt_cnki_useagreement2, bt_forgetpassword;
    EditText et_login_password, et_login_username;
    CheckBox cb_cnkilogin_useagreement;
    ImageView iv_password_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cnkilogin);
        initMainToolbar(mContext.getString(com.drarorel.daynighttheme.R.string.login));
        // StateView wraps the root layout; only the password route shows loading on it.
        mStateView = StateView.inject((ViewGroup) findViewById(R.id.linear_cnki_login_root));
        findViewById(R.id.bt_cnki_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration opens RegiserActivity with the same title and url extras that the
                // web page buttons below pass.
                Intent intent = new Intent(mContext, RegiserActivity.class);
                intent.putExtra("INTENT_TITLE", mContext.getResources().getString(com.drarorel.daynighttheme.R.string.text_cnkilogin_agress4));
                intent.putExtra("url", "https://store.example/passport/register/app");
                mContext.startActivity(intent);
            }
        });
        et_login_username = findViewById(R.id.et_login_username);
        et_login_username.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_login_password = findViewById(R.id.et_login_password);
        cb_cnkilogin_useagreement = findViewById(R.id.cb_cnkilogin_useagreement);
        bt_forgetpassword = findViewById(R.id.bt_forgetpassword);
        bt_cnki_useagreement2 = findViewById(R.id.bt_cnki_useagreement2);
        bt_cnki_useagreement2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("INTENT_TITLE", mContext.getResources().getString(com.drarorel.daynighttheme.R.string.text_about_shiyongxieyi));
                intent.putExtra("url", ConfigApp.getDicConfigBean().getOtherconfig().useragreement);
                mContext.startActivity(intent);
            }
        });
        // Password recovery starts ForgetPasswordActivity1 with no extras.
        bt_forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ForgetPasswordActivity1.class));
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
                login();
            }
        });
        findViewById(R.id.login_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiXinLogin();
            }
        });
        findViewById(R.id.login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QQLogin();
            }
        });
    }
    /**
     * Checks the agreement box, then starts WeChat authorization. The result arrives later in the
     * listener, which is set before authorize is called so it is in place when the result comes.
     */
    @SingleClick
    private void WeiXinLogin() {
        if (!cb_cnkilogin_useagreement.isChecked()) {
            ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_cnkilogin_toast_agree);
            return;
        }
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                MyLog.Log("sss: authorize complete");
                // Proceeds only when the platform has stored data. exportData is a JSON string
                // from which unionid, openid, nickname and icon are read.
                if (platform != null && platform.getDb() != null && !TextUtils.isEmpty(platform.getDb().exportData())) {
                    try {
                        JSONObject jsonObject = new JSONObject(platform.getDb().exportData());
                        // optString returns an empty string for an absent key, so a missing or
                        // empty unionid both stop the flow here with no login and no toast.
                        if (!TextUtils.isEmpty(jsonObject.optString("unionid"))) {
                            String unionid = jsonObject.optString("unionid");
                            String openid = jsonObject.optString("openid");
                            String nickname = jsonObject.optString("nickname");
                            String icon = jsonObject.optString("icon");
                            ThirdCnkiUserInfo thirdCnkiUserInfo = new ThirdCnkiUserInfo();
                            thirdCnkiUserInfo.icon = icon;
                            thirdCnkiUserInfo.openid = openid;
                            thirdCnkiUserInfo.nickname = nickname;
                            thirdCnkiUserInfo.unionid = unionid;
                            // loginType 1 marks WeChat; CnkiBindingActivity maps 1 to the weixin
                            // name and any other value to qq.
                            thirdCnkiUserInfo.loginType = 1;
                            // The first listener finishes this screen. The second forwards the
                            // profile under the ThirdCnkiUserInfo key that CnkiBindingActivity
                            // reads, then finishes this screen so it is removed from the back
                            // stack.
                            CnkiUserUtils.toLoginFromThird(mContext, thirdCnkiUserInfo, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, CnkiBindingActivity.class);
                                    intent.putExtra("ThirdCnkiUserInfo", thirdCnkiUserInfo);
                                    mContext.startActivity(intent);
                                    mContext.finish();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A malformed exported string is rethrown as an unchecked exception.
                        throw new RuntimeException(e);
                    }
                }
            }

            // Errors and cancellation leave the screen unchanged, with no message shown.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wechat.authorize();
        wechat.removeAccount(true);
    }
    /**
     * Same flow as WeiXinLogin but for QQ. It differs only in the key that holds the open id and
     * in the loginType value.
     */
    @SingleClick
    private void QQLogin() {
        if (!cb_cnkilogin_useagreement.isChecked()) {
            ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_cnkilogin_toast_agree);
            return;
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                MyLog.Log("sss: authorize complete");
                if (platform != null && platform.getDb() != null && !TextUtils.isEmpty(platform.getDb().exportData())) {
                    try {
                        JSONObject jsonObject = new JSONObject(platform.getDb().exportData());
                        if (!TextUtils.isEmpty(jsonObject.optString("unionid"))) {
                            String unionid = jsonObject.optString("unionid");
                            // QQ's exported data holds the open id under userID rather than
                            // openid. CnkiBindingActivity later sends this value as thirduserid.
                            String openid = jsonObject.optString("userID");
                            String nickname = jsonObject.optString("nickname");
                            String icon = jsonObject.optString("icon");
                            ThirdCnkiUserInfo thirdCnkiUserInfo = new ThirdCnkiUserInfo();
                            thirdCnkiUserInfo.icon = icon;
                            thirdCnkiUserInfo.openid = openid;
                            thirdCnkiUserInfo.nickname = nickname;
                            thirdCnkiUserInfo.unionid = unionid;
                            // loginType 2 marks QQ, so a later binding sends the qq name as
                            // thirdname.
                            thirdCnkiUserInfo.loginType = 2;
                            CnkiUserUtils.toLoginFromThird(mContext, thirdCnkiUserInfo, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, CnkiBindingActivity.class);
                                    intent.putExtra("ThirdCnkiUserInfo", thirdCnkiUserInfo);
                                    mContext.startActivity(intent);
                                    mContext.finish();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            // As with WeChat, errors and cancellation are ignored.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        qq.authorize();
        qq.removeAccount(true);
    }
    /**
     * Validates in order: non-empty username, non-empty password, password format via
     * PasswordUtils.isValidPasswordOptimized, then the agreement box. The first failure shows a
     * toast and returns before loading is shown. Each read is trimmed, so the checks and the login
     * call see the same text; for example, "  abc  " is checked and sent as "abc".
     */
    @SingleClick
    private void login() {
        if (TextUtils.isEmpty(et_login_username.getText().toString().trim())) {
            ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_cnkilogin_toast_empty_phone_username);
            return;
        }
        if (TextUtils.isEmpty(et_login_password.getText().toString().trim())) {
            ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_cnkilogin_toast_empty_password);
            return;
        }
        if (!PasswordUtils.isValidPasswordOptimized(et_login_password.getText().toString().trim())) {
            ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_cnkilogin_toast_error_password);
            return;
        }
        if (!cb_cnkilogin_useagreement.isChecked()) {
            ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_cnkilogin_toast_agree);
            return;
        }
        // Both listeners clear loading, and only the success listener also finishes the screen.
        // After a failure the form stays filled for another try.
        mStateView.showLoading();
        CnkiUserUtils.toLoginUserNameAndPassWord(et_login_username.getText().toString().trim(), et_login_password.getText().toString().trim(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateView.showContent();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateView.showContent();
            }
        });
    }
}
