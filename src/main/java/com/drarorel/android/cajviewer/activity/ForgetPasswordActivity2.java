/*
 * Second step of password recovery, driven by the "type" extra: 0 means the "url" extra is a phone
 * number and 1 means it is an email. For a phone the user requests an SMS code, which starts a
 * 60-second countdown on the button through mshandle, and then enters the six-character code for
 * the server to check. For an email the code button is hidden, and the user enters a username of 6
 * to 15 characters that the server checks against the email. After a positive check both paths
 * open ForgetPasswordActivity3 with url, type and code extras.
 */
package com.drarorel.android.cajviewer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.cajlib.util.OkhttpUtils;
import com.drarorel.android.cajviewer.cajlib.util.OnStringLoadListener;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.daynighttheme.R;
import com.github.nukc.stateview.StateView;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity2 extends BaseActivity {
    View bt_login;
    EditText et_login_username;
    TextView tv_tip;
    TextView bt_forgetpassword_getcode;//获取短信
    /**
     * Phone number or email from the "url" extra; it is sent in every request and passed on to the
     * next step.
     */
    String phone_or_emails;
    /**
     * 0 for phone and 1 for email; getIntExtra falls back to 0 when the extra is missing.
     */
    int type;
    /**
     * Seconds left in the resend countdown, reset to 60 each time a code is sent.
     */
    int second=60;
    Handler mshandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            // Each message 0 lowers the count and schedules the next one a second later, so
            // starting from 60 the button shows 59秒 down to 0秒. The message after 0 clears
            // isWirtingCode and restores the retry text.
            if (msg.what == 0) {
                if (second >=1) {
                    second--;
                    bt_forgetpassword_getcode.setText(second + "秒");
                    mshandle.sendEmptyMessageDelayed(0,1000);
                } else {
                    isWirtingCode = false;
                    bt_forgetpassword_getcode.setText(mContext.getString(R.string.text_forgetpassword_getcode_again));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.drarorel.android.cajviewer.R.layout.activity_forgetpassword2);
        initMainToolbar(mContext.getString(R.string.text_forgetpassword));
        phone_or_emails=getIntent().getStringExtra("url");
        type=getIntent().getIntExtra("type",0);
        mStateView = StateView.inject((ViewGroup) findViewById(com.drarorel.android.cajviewer.R.id.linear_cnki_login_root));
        bt_login = findViewById(com.drarorel.android.cajviewer.R.id.bt_login);
        et_login_username = findViewById(com.drarorel.android.cajviewer.R.id.et_login_username);
        tv_tip = findViewById(com.drarorel.android.cajviewer.R.id.tv_tip);
        bt_forgetpassword_getcode = findViewById(com.drarorel.android.cajviewer.R.id.bt_forgetpassword_getcode);
        bt_forgetpassword_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone flow sends codes; in the email flow the button is also hidden.
                if (type == 0) {
                    toChangeByPhone();
                }
            }
        });
        // Tip, hint and input type all switch on type, so the same field takes a username in the
        // email flow and a numeric code in the phone flow.
        tv_tip.setText(type==1?String.format(mContext.getString(R.string.text_forgetpassword_tip1), phone_or_emails):String.format(mContext.getString(R.string.text_forgetpassword_tip2), phone_or_emails));
        et_login_username.setHint(type==1?String.format(mContext.getString(R.string.text_forgetpassword_et_hide_username), phone_or_emails):String.format(mContext.getString(R.string.text_forgetpassword_et_hide_code), phone_or_emails));
        et_login_username.setInputType(type==1? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:InputType.TYPE_CLASS_NUMBER);
        bt_forgetpassword_getcode.setVisibility(type==1? View.GONE : View.VISIBLE);
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = et_login_username.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    // The empty-input toast names the field that is expected: username for email
                    // and code for phone.
                    ToastUtils.toast((type==1?"用户名":"验证码")+"不能为空");
                    return;
                }
                if (type == 0) {
                    // Codes must be exactly six characters; shorter or longer input is rejected
                    // before any request is made.
                    if(msg.length()!=6) {
                        ToastUtils.toast(R.string.text_forgetpassword_codeerror_toast);
                        return;
                    }
                }else if (type == 1) {
                    if(msg.length()>=16 || msg.length()<6){//用户名长度需在6到15个字符之间
                        ToastUtils.toast(R.string.text_forgetpassword_codelength_toast);
                        return;
                    }
                }
                if (type == 0) {//短信验证码
                    JSONObject paramsjs = new JSONObject();
                    try {
                        paramsjs.put("phonenum",phone_or_emails);
                        paramsjs.put("validatecode", msg.trim());
                        OkhttpUtils.getInstance().getPostRequest("https://service.example/cajms/user/checkverifycode", paramsjs.toString(), new OnStringLoadListener() {
                            @Override
                            public void OnLoadSucceeded(String t, JSONObject jsonObject) {
                                Intent intent=new Intent(mContext,ForgetPasswordActivity3.class);
                                intent.putExtra("url",phone_or_emails);
                                intent.putExtra("type",type);
                                // code carries the six-character SMS code that the server has just
                                // accepted.
                                intent.putExtra("code",msg);
                                mContext.startActivity(intent);
                            }
                            @Override
                            public void OnLoadFailed(String msg) {
                                // An empty message and the server's invalid-code text map to the
                                // same re-entry toast; any other server message is shown as it is.
                                if(TextUtils.isEmpty(msg)){
                                    ToastUtils.toast("短信验证码填写错误，请重新输入");
                                }else if("无效的验证码".equals(msg)){
                                    ToastUtils.toast("短信验证码填写错误，请重新输入");
                                }else{
                                    ToastUtils.toast(msg);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                } else {//邮箱修改
                    JSONObject paramsjs = new JSONObject();
                    try {
                        paramsjs.put("username", msg.trim());
                        paramsjs.put("email",phone_or_emails);
                        OkhttpUtils.getInstance().getPostRequest("https://service.example/cajms/user/checkusernameandemail"
                                , paramsjs.toString(), new OnStringLoadListener() {
                           @Override
                           public void OnLoadSucceeded(String t, JSONObject jsonObject) {

                           }
                           @Override
                           public void OnLoadFailed(String msg1) {
                               if(TextUtils.isEmpty(msg1)){
                                   ToastUtils.toast("用户名不正确！");
                               }else if("密码不能为空".equals(msg1)){//返回此消息表示用户名与邮箱匹配
                                   Intent intent=new Intent(mContext,ForgetPasswordActivity3.class);
                                   intent.putExtra("url",phone_or_emails);
                                   intent.putExtra("type",type);
                                   // code carries the typed username here, because msg refers to
                                   // the outer input while the callback's own argument is msg1.
                                   intent.putExtra("code",msg);
                                   mContext.startActivity(intent);
                               }else if("邮箱和用户名不匹配".equals(msg1)){
                                   ToastUtils.toast("用户名与邮箱不匹配，请重新输入！");
                               }else{
                                   ToastUtils.toast(msg1);
                               }
                           }
                       });
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    /**
     * True while a send is pending or the countdown runs, and blocks further code requests until it ends.
     */
    boolean isWirtingCode = false;

    private void toChangeByPhone() {
        if (isWirtingCode)
            return;
        // The lock holds while the send is pending; the countdown starts only in the first callback
        // passed to toSendverifycode. The second callback leaves the button usable again.
        isWirtingCode = true;
        CnkiUserUtils.toSendverifycode(phone_or_emails, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to 60 lets a later send restart a countdown that earlier ran out at 0.
                second=60;
                mshandle.sendEmptyMessage(0);
                isWirtingCode = true;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWirtingCode = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages stops the countdown from touching the button after the
        // activity is destroyed.
        mshandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
