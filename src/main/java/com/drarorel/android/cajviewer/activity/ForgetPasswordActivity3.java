package com.drarorel.android.cajviewer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.cajlib.util.AuthUtils;
import com.drarorel.android.cajviewer.cajlib.util.CajUrl;
import com.drarorel.android.cajviewer.cajlib.util.OkhttpUtils;
import com.drarorel.android.cajviewer.cajlib.util.OnStringLoadListener;
import com.drarorel.android.cajviewer.utils.PasswordUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.utils.ViewUtils;
import com.drarorel.daynighttheme.R;
import com.github.nukc.stateview.StateView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last recovery step: the new password, entered twice, is set with the code (type 0, phone) or the
 * username (type 1, email) that ForgetPasswordActivity2 passed on. Success returns to the log-in.
 */
public class ForgetPasswordActivity3 extends BaseActivity {
    EditText et_login_password;
    EditText et_login_password1;
    String phone_or_emails;
    String code;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.drarorel.android.cajviewer.R.layout.activity_forgetpassword3);
        initMainToolbar(mContext.getString(R.string.text_forgetpassword));
        phone_or_emails = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 0);
        code = getIntent().getStringExtra("code");
        mStateView = StateView.inject((ViewGroup) findViewById(com.drarorel.android.cajviewer.R.id.linear_cnki_login_root));
        et_login_password = findViewById(com.drarorel.android.cajviewer.R.id.et_login_password);
        et_login_password1 = findViewById(com.drarorel.android.cajviewer.R.id.et_login_password1);
        ImageView iv_password_show = findViewById(com.drarorel.android.cajviewer.R.id.iv_password_show);
        ImageView iv_password_show1 = findViewById(com.drarorel.android.cajviewer.R.id.iv_password_show1);
        ViewUtils.toDoPasswordEdtext(iv_password_show, et_login_password);
        ViewUtils.toDoPasswordEdtext(iv_password_show1, et_login_password1);
        findViewById(com.drarorel.android.cajviewer.R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toResetPassword();
            }
        });
    }

    private void toResetPassword() {
        String psw = et_login_password.getText().toString().trim();
        String psw1 = et_login_password1.getText().toString().trim();
        if (TextUtils.isEmpty(psw)) {
            ToastUtils.toast(R.string.text_cnkilogin_toast_empty_password);
            return;
        }
        if (!PasswordUtils.isValidPasswordOptimized(psw)) {
            ToastUtils.toast(R.string.text_cnkilogin_toast_error_password);
            return;
        }
        if (!psw.equals(psw1)) {
            ToastUtils.toast("两次输入的密码不一致");
            return;
        }
        JSONObject paramsjs = new JSONObject();
        try {
            if (type == 0) {
                paramsjs.put("phonenum", phone_or_emails);
                paramsjs.put("validatecode", code);
            } else {
                paramsjs.put("email", phone_or_emails);
                paramsjs.put("username", code);
            }
            paramsjs.put("password", AuthUtils.GetCloudAccessToken(mContext, psw));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        mStateView.showLoading();
        OkhttpUtils.getInstance().getPostRequest(type == 0 ? CajUrl.URL_CNKIRESETPWDBYMOBILE : CajUrl.URL_CNKIRESETPWDBYEMAIL, paramsjs.toString(), new OnStringLoadListener() {
            @Override
            public void OnLoadSucceeded(String t, JSONObject jsonObject) {
                mStateView.showContent();
                ToastUtils.toast("密码修改成功，请重新登录");
                ActivityUtils.finishToActivity(CnkiLoginActivity.class, false);
            }

            @Override
            public void OnLoadFailed(String msg) {
                mStateView.showContent();
                ToastUtils.toast(TextUtils.isEmpty(msg) ? "密码修改失败" : msg);
            }
        });
    }
}
