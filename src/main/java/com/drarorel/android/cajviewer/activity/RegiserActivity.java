/*
 * Registers an account by phone number, password and SMS verification code, after the user has
 * ticked the agreement box. The code button checks the phone number and asks toSendverifycode to
 * send a code. Its success callback starts a one-second countdown on mshandle, and second and
 * isWirtingCode together block repeat sends until the countdown ends or a send fails. The register
 * button checks the inputs in a fixed order, builds a JSON body with the password passed through
 * AuthUtils, and posts it while a loading overlay covers the form. On success it closes the
 * screen; on failure it shows a toast.
 */
package com.drarorel.android.cajviewer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.RegexUtils;
import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.cajlib.util.AuthUtils;
import com.drarorel.android.cajviewer.cajlib.util.OkhttpUtils;
import com.drarorel.android.cajviewer.cajlib.util.OnStringLoadListener;
import com.drarorel.android.cajviewer.cajlib.util.VersionUtils;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.drarorel.android.cajviewer.utils.PasswordUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.utils.ViewUtils;
import com.drarorel.daynighttheme.R;
import com.github.nukc.stateview.StateView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegiserActivity extends BaseActivity  {
    /**
     * Use the fields as the code reads them: et_login_username holds the phone number and
     * et_register_phone holds the verification code.
     */
    EditText et_login_username,et_login_password,et_register_phone;
    TextView bt_forgetpassword_getcode,bt_login;
    CheckBox cb_cnkilogin_useagreement;
    ImageView iv_password_show;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.drarorel.android.cajviewer.R.layout.activity_register);
        // The loading view is injected over the form root, so showLoading covers the inputs while
        // a request is running.
        mStateView = StateView.inject((ViewGroup) findViewById(com.drarorel.android.cajviewer.R.id.linear_cnki_login_root));
        initMainToolbar(mContext.getString(R.string.text_cnkilogin_agress4));
        cb_cnkilogin_useagreement = (CheckBox) findViewById(com.drarorel.android.cajviewer.R.id.cb_cnkilogin_useagreement);

        et_login_username=findViewById(com.drarorel.android.cajviewer.R.id.et_login_username);
        et_login_password=findViewById(com.drarorel.android.cajviewer.R.id.et_login_password);
        et_register_phone=findViewById(com.drarorel.android.cajviewer.R.id.et_register_phone);
        bt_forgetpassword_getcode=findViewById(com.drarorel.android.cajviewer.R.id.bt_forgetpassword_getcode);
        bt_forgetpassword_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toChangeByPhone();
            }
        });
        bt_login=findViewById(com.drarorel.android.cajviewer.R.id.bt_login);
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toRegister();
            }
        });

        iv_password_show=findViewById(com.drarorel.android.cajviewer.R.id.iv_password_show);
        ViewUtils.toDoPasswordEdtext(iv_password_show,et_login_password);
        // The policy and agreement links both open WebViewActivity with URLs read from ConfigApp's
        // loaded config, so that config must already be present when the user taps.
        findViewById(com.drarorel.android.cajviewer.R.id.bt_cnki_useagreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("INTENT_TITLE",mContext.getResources().getString(R.string.text_about_yinsizhengce));
                intent.putExtra("url",ConfigApp.getDicConfigBean().getOtherconfig().privacypolicies);
                mContext.startActivity(intent);
            }
        });
        findViewById(com.drarorel.android.cajviewer.R.id.bt_cnki_useagreement2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("INTENT_TITLE",mContext.getResources().getString(R.string.text_about_shiyongxieyi));
                intent.putExtra("url",ConfigApp.getDicConfigBean().getOtherconfig().useragreement);
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * The checks run in this order and stop at the first failure with a single toast: empty phone,
     * empty password, phone format, password rule, empty code, unticked agreement. For example, a
     * malformed phone with a blank password shows the empty-password toast, not the phone-format
     * one.
     */
    private void toRegister() {
        String phone = et_login_username.getText().toString().trim();
        String psw = et_login_password.getText().toString().trim();
        String verifyCode = et_register_phone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toast(R.string.text_cnkilogin_toast_empty_phone);
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            ToastUtils.toast(R.string.text_cnkilogin_toast_empty_password);
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.toast(R.string.text_cnkilogin_toast_error_phone);
            return;
        }
        if (!PasswordUtils.isValidPasswordOptimized(psw)) {
            ToastUtils.toast(R.string.text_cnkilogin_toast_error_password);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.toast(R.string.text_cnkilogin_toast_empty_vercode);
            return;
        }

        if (!cb_cnkilogin_useagreement.isChecked()){
            ToastUtils.toast(R.string.text_cnkilogin_toast_agree);

            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phonenum", phone);
            // The password is not sent as typed. It goes through AuthUtils.GetCloudAccessToken
            // first.
            jsonObject.put("password", AuthUtils.GetCloudAccessToken(mContext,psw));

            jsonObject.put("verifyCode", verifyCode);
            jsonObject.put("platform", "android");
            jsonObject.put("version", VersionUtils.getVerCode(mContext));
            // The loading overlay goes up before the request, and both callbacks call showContent
            // to take it down again.
            mStateView.showLoading();
            OkhttpUtils.getInstance().getPostRequest("https://api.example/user/phoneuserreg", jsonObject.toString(), new OnStringLoadListener() {
                @Override
                public void OnLoadSucceeded(String result, JSONObject resultJo) {
                    mStateView.showContent();
                    MyLog.Log(result);
                    ToastUtils.toast("注册成功！");
                    finish();
                }

                @Override
                public void OnLoadFailed(String error) {
                    mStateView.showContent();
                    MyLog.Log(error);
                    // An empty error gets a generic toast. The exact existing-number message gets
                    // a longer hint to log in or use another number. Any other server text is
                    // shown as is.
                    if (TextUtils.isEmpty(error)) {
                        ToastUtils.toast("注册失败");
                    }else  if ("手机号已存在!".equals(error)){
                        ToastUtils.toast("该手机号码已注册,可直接登录或更换手机号码注册");
                    }else {
                        ToastUtils.toast(error);
                    }
                }
            });
        } catch (JSONException e) {
            // Any JSONException is rethrown unchecked, so it ends the app instead of showing a
            // toast.
            throw new RuntimeException(e);
        }
    }


    /**
     * Seconds left in the resend countdown. Each successful send resets it to 60.
     */
    int second=60;
    /**
     * The handler runs on the main looper, so the button text is changed on the UI thread. Each
     * what-0 message takes one off second, shows it, and posts the next message 1000 ms later.
     * Starting from 60, the button reads 59 after the first message and 0 after sixty messages.
     * The next message, with second at 0, clears isWirtingCode and shows the get-again text.
     */
    Handler mshandle=new Handler(Looper.getMainLooper()){
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            if (msg.what==0){
                if (second>=1){
                    second--;
                    bt_forgetpassword_getcode.setText(second+"秒");
                    mshandle.sendEmptyMessageDelayed(0,1000);
                }else{
                    isWirtingCode=false;
                    bt_forgetpassword_getcode.setText(mContext.getString(R.string.text_forgetpassword_getcode_again));

                }
            }
        }
    };
    /**
     * Stays true from an accepted tap until the send fails or the countdown reaches its end.
     */
    boolean isWirtingCode=false;
    private void toChangeByPhone() {
        String phone = et_login_username.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toast(R.string.text_cnkilogin_toast_empty_phone);
            return;
        }

        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.toast(R.string.text_cnkilogin_toast_error_phone);
            return;
        }
        // Taps are ignored while a send is pending or the countdown runs.
        if (isWirtingCode){
            return;
        }
        // The flag is set before the asynchronous send, so a second tap while the request is still
        // in flight is dropped.
        isWirtingCode=true;
        CnkiUserUtils.toSendverifycode(phone, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only on a successful send. The countdown begins here.
                second=60;
                mshandle.sendEmptyMessage(0);
                isWirtingCode=true;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed send clears the guard right away, so the user can retry without waiting
                // for a countdown.
                isWirtingCode=false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending countdown messages are removed so the handler stops posting and no longer
        // updates the button after the screen is destroyed.
        mshandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
