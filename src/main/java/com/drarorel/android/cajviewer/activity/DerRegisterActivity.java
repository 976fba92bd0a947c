/*
 * Cancels the signed-in account: a tap on the confirm button is refused with a toast until the
 * agreement checkbox is ticked, and then the stored user token is posted to the server's
 * cancellation endpoint. On success the stored user info is cleared, an empty CnkiUserInfo is
 * posted on the default EventBus for any subscribers, and every activity except the main one is
 * finished. On failure only a toast is shown and the user stays on this screen.
 */
package com.drarorel.android.cajviewer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.bean.CnkiUserInfo;
import com.drarorel.android.cajviewer.cajlib.util.OkhttpUtils;
import com.drarorel.android.cajviewer.cajlib.util.OnStringLoadListener;
import com.drarorel.android.cajviewer.utils.ActivityManager;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.github.nukc.stateview.StateView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DerRegisterActivity extends BaseActivity {

    View bt_derregister;
    CheckBox cb_derregister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cnkiderregister);
        initMainToolbar(mContext.getString(com.drarorel.daynighttheme.R.string.text_derregister_agress2));
        // The StateView is injected into the root layout and kept in the inherited mStateView
        // field.
        mStateView = StateView.inject((ViewGroup) findViewById(R.id.linear_cnki_login_root));
        findViewById(R.id.bt_derregister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDerRegister();
            }
        });
        findViewById(R.id.bt_derregister_useagreement2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        cb_derregister=findViewById(R.id.cb_derregister);
    }

    private void toDerRegister() {
        // Without the agreement ticked nothing is sent; the toast explains why and the method
        // returns before any request is built.
        if(!cb_derregister.isChecked()){
            ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_derregister_toast);
            return;
        }
        JSONObject paramsjs = new JSONObject();
        try {
            paramsjs.put("usertoken", CnkiUserUtils.getCnkiUserInfo().usertoken);
            OkhttpUtils.getInstance().getPostRequest("https://service.example/cajms/user/cancellation", paramsjs.toString(), new OnStringLoadListener() {
                @Override
                public void OnLoadSucceeded(String t, JSONObject jsonObject) {
                    MyLog.Log(t);
                    // Local user info is cleared before the event is posted, so this happens
                    // before subscribers receive the empty CnkiUserInfo, and both happen before
                    // the activities are finished.
                    CnkiUserUtils.setCnkiUserInfo(null);
                    EventBus.getDefault().post(new CnkiUserInfo("",""));
                    ToastUtils.toast("注销成功！");
                    ActivityManager.getAppManager().finishAllActivityWithOutMain();
                }
                @Override
                public void OnLoadFailed(String msg) {
                    MyLog.Log(msg);
                    ToastUtils.toast("注销失败！");
                }
            });
        } catch (JSONException e) {
            // put declares JSONException; it is rethrown unchecked, so it would end the tap with a
            // crash rather than a toast.
            throw new RuntimeException(e);
        }
    }
}
