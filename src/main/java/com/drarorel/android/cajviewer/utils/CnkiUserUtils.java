/*
 * Holds the signed-in account in a static field and mirrors it as JSON in shared preferences. It
 * logs in over HTTP either with a username and password or with a third-party sign-in identity.
 * Each login method builds a JSON body and posts it with OkhttpUtils. On success the listener
 * stores a CnkiUserInfo through setCnkiUserInfo, posts it on the default EventBus and calls the
 * success listener; on failure it calls the failure listener. getSpCnkiUserInfo only reads
 * preferences, so a saved account counts as logged in only after it is passed back into
 * setCnkiUserInfo.
 */
package com.drarorel.android.cajviewer.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.DeviceUtils;
import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.bean.CnkiUserInfo;
import com.drarorel.android.cajviewer.bean.ThirdCnkiUserInfo;
import com.drarorel.android.cajviewer.cajlib.util.AuthUtils;
import com.drarorel.android.cajviewer.cajlib.util.OkhttpUtils;
import com.drarorel.android.cajviewer.cajlib.util.OnStringLoadListener;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.cajlib.util.VersionUtils;
import com.drarorel.android.cajviewer.myenum.ThirdLoginName;
import com.drarorel.daynighttheme.R;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CnkiUserUtils {

    /**
     * Preferences key for the account JSON; an empty string stored under it means no saved
     * account.
     */
    private static final String SP_CnkiUserInfo="SP_CnkiUserInfo";

    /**
     * In-memory account; null means logged out, and isCnkiLogined looks only at this field, never
     * at preferences.
     */
    private static CnkiUserInfo cnkiUserInfo=null;

    public static CnkiUserInfo getCnkiUserInfo() {
        return cnkiUserInfo;
    }

    public static void setCnkiUserInfo(CnkiUserInfo cnkiUserInfo) {
        CnkiUserUtils.cnkiUserInfo = cnkiUserInfo;
        // Clearing writes an empty string instead of serialising null, so getSpCnkiUserInfo later
        // returns null through its isEmpty check.
        if(cnkiUserInfo==null)
        {
            toClearSpCnkiUserInfo();
            return;
        }
        SPUtil.getInstance().putString(SP_CnkiUserInfo,new Gson().toJson(cnkiUserInfo));
    }

    public static CnkiUserInfo getSpCnkiUserInfo() {
        String tempStr = SPUtil.getInstance().getString(SP_CnkiUserInfo, "");
        // Gson builds a new CnkiUserInfo on every call, and the result is not put into the static
        // field.
        if(!TextUtils.isEmpty(tempStr)) return   new Gson().fromJson(tempStr,CnkiUserInfo.class);

        return null;
    }
    public static void toClearSpCnkiUserInfo() {
        SPUtil.getInstance().putString(SP_CnkiUserInfo, "");
    }

    public static boolean isCnkiLogined(){
        if(cnkiUserInfo!=null) return true;
        return false;
    }

    /**
     * Convenience overload that seeds a fresh CnkiUserInfo from the same credentials; the other
     * overload fills it in and stores it on success.
     */
    public static void toLoginUserNameAndPassWord(final String username, final String password, final View.OnClickListener onSucceedClickListener, final View.OnClickListener onFailedClickListener){
        toLoginUserNameAndPassWord(new CnkiUserInfo(username,password),username,password,onSucceedClickListener,onFailedClickListener);
    }

    /**
     * The cnkiUserInfo parameter shadows the static field, so the listener below fills in and
     * stores the caller's object, not the current account.
     */
    public static void toLoginUserNameAndPassWord(final CnkiUserInfo cnkiUserInfo,final String username,final String password,final View.OnClickListener onSucceedClickListener, final View.OnClickListener onFailedClickListener){
        JSONObject jsonData=new JSONObject();
        try {
            jsonData.put("username",username);
            // The password goes through AuthUtils.GetCloudAccessToken before sending, while the
            // untransformed password is what later gets copied onto the user object.
            jsonData.put("password",AuthUtils.GetCloudAccessToken(App.getInstance(), password));
            jsonData.put("clientid",DeviceUtils.getUniqueDeviceId());
            jsonData.put("platform","android");
            jsonData.put("version",VersionUtils.getVerCode(App.getInstance()));

            // This method returns before the reply arrives, so callers learn the outcome only
            // through the two click listeners, each invoked with a null View.
            OkhttpUtils.getInstance().getPostRequest("https://login-service.example/cajms/user/login", jsonData.toString(), new OnStringLoadListener() {
                @Override
                public void OnLoadSucceeded(String jsonStr, JSONObject jsonObj) {
                    // A reply without a non-empty username counts as a failed login even though
                    // the request itself succeeded; the failure listener runs before the stored
                    // account is cleared.
                    if(jsonObj==null|| TextUtils.isEmpty(jsonObj.optString("username"))){//登录错误
                        if(onFailedClickListener!=null) onFailedClickListener.onClick(null);
                        setCnkiUserInfo(null);
                    }
                    else
                    {//登录成功
                        // These assignments come before setCnkiUserInfo so the JSON written to
                        // preferences already holds the user id and token from the reply.
                        cnkiUserInfo.username = username;
                        cnkiUserInfo.password = password;

                        cnkiUserInfo.userid = jsonObj.optString("userid");
                        cnkiUserInfo.usertoken = jsonObj.optString("usertoken");

                        //存用户信息
                        setCnkiUserInfo(cnkiUserInfo);
                        //加载回调信息
                        EventBus.getDefault().post(cnkiUserInfo);

                        // The account is stored and posted on EventBus before this runs, so
                        // getCnkiUserInfo already returns it inside the success listener.
                        if(onSucceedClickListener!=null) onSucceedClickListener.onClick(null);
                    }
                }

                @Override
                public void OnLoadFailed(String errorMsg) {
                    MyLog.Log(errorMsg);
                    setCnkiUserInfo(null);
                    if(onFailedClickListener!=null) onFailedClickListener.onClick(null);
                    // An empty error message falls back to the login_failed string resource for
                    // the toast.
                    if(TextUtils.isEmpty(errorMsg)) errorMsg= App.getInstance().getString(R.string.login_failed);
                    ToastUtils.toast(errorMsg);
                }
            });
        } catch (JSONException e) {
            // JSON building errors are rethrown unchecked, so they reach the caller directly
            // rather than through the failure listener.
            throw new RuntimeException(e);
        }
    }

    /**
     * 第三方登录成功信息处理
     */
    public static void toLoginFromThird(final Activity mContext, final ThirdCnkiUserInfo thirdCnkiUserInfo, final View.OnClickListener onSucceedClickListener, final View.OnClickListener onFailedClickListener){
        JSONObject jsonData=new JSONObject();
        try {
            jsonData.put("thirduserid",thirdCnkiUserInfo.openid);
            // A loginType of 1 is sent as the weixin enum name; every other value, including 0, is
            // sent as qq.
            jsonData.put("thirdname",thirdCnkiUserInfo.loginType == 1 ? ThirdLoginName.weixin.name():ThirdLoginName.qq.name());
            jsonData.put("unionid",thirdCnkiUserInfo.unionid);
            jsonData.put("appid",DeviceUtils.getUniqueDeviceId());
            jsonData.put("platform","android");
            jsonData.put("version",VersionUtils.getVerCode(mContext));

            OkhttpUtils.getInstance().getPostRequest("https://login-service.example/cajms/user/ecplogin", jsonData.toString(), new OnStringLoadListener() {
                @Override
                public void OnLoadSucceeded(String jsonStr, JSONObject jsonObj) {
                    // Success here is judged by a "data" object in the reply, not by a username
                    // field; a reply without it calls the failure listener but leaves the stored
                    // account as it was.
                    if(jsonObj==null||jsonObj.optJSONObject("data")==null){//登录错误
                        if(onFailedClickListener!=null) onFailedClickListener.onClick(null);
                    }
                    else
                    {//登录成功
                        JSONObject dataObj = jsonObj.optJSONObject("data");
                        // The account is built from the server's data object, then the third-party
                        // profile fields are copied onto it before storing.
                        CnkiUserInfo cnkiUserInfo=new CnkiUserInfo(dataObj.optString("usertoken"),dataObj.optString("userid"),dataObj.optString("username"));
                        cnkiUserInfo.icon=thirdCnkiUserInfo.icon;
                        cnkiUserInfo.nickname=thirdCnkiUserInfo.nickname;
                        cnkiUserInfo.loginType=thirdCnkiUserInfo.loginType;
                        cnkiUserInfo.openid=thirdCnkiUserInfo.openid;
                        cnkiUserInfo.unionid=thirdCnkiUserInfo.unionid;
                        //存用户信息
                        setCnkiUserInfo(cnkiUserInfo);
                        //加载回调信息
                        EventBus.getDefault().post(cnkiUserInfo);

                        if(onSucceedClickListener!=null) onSucceedClickListener.onClick(null);
                    }
                }

                @Override
                public void OnLoadFailed(String errorMsg) {
                    MyLog.Log(errorMsg);
                    // Only a transport failure clears the stored account in this flow, and no
                    // toast is shown, unlike the password login.
                    setCnkiUserInfo(null);
                    if(onFailedClickListener!=null) onFailedClickListener.onClick(null);
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Requests a verification code for a phone number; it reads no login state and touches neither
     * the static field nor preferences.
     */
    public static void toSendverifycode(final String phone,final View.OnClickListener onSucceedClickListener, final View.OnClickListener onFailedClickListener){
        JSONObject jsonData=new JSONObject();
        try {
            jsonData.put("phonenum",phone);
            OkhttpUtils.getInstance().getPostRequest("https://login-service.example/cajms/user/sendverifycode", jsonData.toString(), new OnStringLoadListener() {
                @Override
                public void OnLoadSucceeded(String jsonStr, JSONObject jsonObj) {
                    MyLog.Log(jsonStr);
                    // Any reply that reaches OnLoadSucceeded is reported as success; the body is
                    // only logged, not inspected.
                    ToastUtils.toast("操作成功！");
                    if(onSucceedClickListener!=null) onSucceedClickListener.onClick(null);
                }

                @Override
                public void OnLoadFailed(String errorMsg) {
                    MyLog.Log(errorMsg);
                    ToastUtils.toast(errorMsg);
                    if(onFailedClickListener!=null) onFailedClickListener.onClick(null);
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
