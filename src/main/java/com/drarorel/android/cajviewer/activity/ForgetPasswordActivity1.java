/*
 * First step of password recovery: it reads a phone number or email and checks it with RegexUtils.
 * It then opens ForgetPasswordActivity2 with the input as the "url" extra and a "type" extra of 0
 * for phone or 1 for email. Empty input, or input that matches neither pattern, only shows a toast
 * and stays on this screen.
 */
package com.drarorel.android.cajviewer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blankj.utilcode.util.RegexUtils;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.github.nukc.stateview.StateView;

public class ForgetPasswordActivity1 extends BaseActivity {


    View bt_login;
    EditText et_login_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword1);
        initMainToolbar(mContext.getString(com.drarorel.daynighttheme.R.string.text_forgetpassword));
        mStateView = StateView.inject((ViewGroup) findViewById(R.id.linear_cnki_login_root));
        bt_login=findViewById(R.id.bt_login);
        et_login_username=findViewById(R.id.et_login_username);
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url holds the trimmed phone number or email the user typed;
                // ForgetPasswordActivity2 reads it back under the same key.
                String url=et_login_username.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_cnkilogin_toast_empty_phone_email);
                    return;
                }
                Intent intent=new Intent(mContext,ForgetPasswordActivity2.class);
                intent.putExtra("url",url);
                // The phone pattern is tried first, so input that matches it is always sent as
                // type 0 even if the email check would also pass.
                if(RegexUtils.isMobileSimple(url)){//手机
                    intent.putExtra("type",0);
                    mContext.startActivity(intent);
                }else if(RegexUtils.isEmail(url)){//邮箱
                    intent.putExtra("type",1);
                    mContext.startActivity(intent);
                }else{
                    ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_cnkilogin_toast_error_phone_email);
                    return;
                }
            }
        });
    }

}
