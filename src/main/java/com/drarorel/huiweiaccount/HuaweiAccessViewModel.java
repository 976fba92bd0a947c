/*
 * Runs the sign-in flow against the OAuth endpoints and the drive service, storing results in
 * AuthAccountUtils and publishing them through LiveData. Once a web response is stored,
 * tosignIdtoken checks the id token and stores the user info, and then initDrive builds the drive
 * credential on a background task. toGetUserInfoByToken fetches the drive account data,
 * toLinkToken trades the refresh token for new tokens, and toCannelLogin revokes the access token
 * and clears the state. Each LiveData write inside a callback goes through the main-looper
 * handler, because setValue must run on the main thread.
 */
package com.drarorel.huiweiaccount;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.cloud.base.auth.DriveCredential;
import com.lzy.GsonUtils;
import com.lzy.OkHttpUtils;
import com.lzy.StringCallBack;
import com.lzy.okgo.model.HttpHeaders;

import java.util.HashMap;
import java.util.Map;

public class HuaweiAccessViewModel extends AndroidViewModel {


    /**
     * Main-thread handler that network and task callbacks use to reach LiveData.
     */
    Handler mHandler=new Handler(Looper.getMainLooper());




    public HuaweiAccessViewModel(Application application) {
        super(application);
    }

    private MutableLiveData<HuaWeiWebResponse> AuthAccountLiveData = new MutableLiveData<>();


    private MutableLiveData<HuaWeiCloudUserInfoResponse> HuaweiUserInfoLiveData = new MutableLiveData<>();

    private MutableLiveData<Boolean> loginOutLiveData = new MutableLiveData<>();


    private MutableLiveData<Boolean> driveLiveData = new MutableLiveData<>();

    public LiveData<HuaWeiCloudUserInfoResponse> getHuaweiUserInfoLiveData() {
        return HuaweiUserInfoLiveData;
    }

    public LiveData<HuaWeiWebResponse> getAuthAccountLiveData() {
        return AuthAccountLiveData;
    }

    public LiveData<Boolean> getLoginOutLiveData() {
        return loginOutLiveData;
    }


    public LiveData<Boolean> getDriveLiveData() {
        return driveLiveData;
    }


    private static Map<String, String> getRequestMap(){
        Map<String, String> map = new HashMap<>();
        map.put(AuthAccountUtils.client_id, AuthAccountUtils.HUIWEI_Client_ID);
        map.put(AuthAccountUtils.client_secret,AuthAccountUtils.HUIWEI_CLIENT_SECRET);
        return map;
    }


    /**
     * Only publishes to observers; it does not store the response in AuthAccountUtils, which the
     * other methods read.
     */
    public void setWebResponse(HuaWeiWebResponse huaWeiWebResponse1){
        AuthAccountLiveData.setValue(huaWeiWebResponse1);
    }

    /**
     * Needs the user info and the web response to be stored already; tosignIdtoken stores the user
     * info before it posts this call.
     */
    private void initDrive(){
        String user_unionID=AuthAccountUtils.getHuaWeiUserinfo().getSub();
        String access_token=AuthAccountUtils.getHuaWeiWebResponse().getAccess_token();

        // When either value is empty no task starts, so the drive stays not ready.
        if (TextUtils.isEmpty(user_unionID)||TextUtils.isEmpty( access_token))return;

        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                // The static refreshAT is passed so the credential can ask for the current token
                // later.
                final  int  returnCode= CredentialManager.getInstance().init(user_unionID, access_token, refreshAT);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-zero code leaves the ready flag and driveLiveData untouched.
                        if (returnCode==0){
                            AuthAccountUtils.setIsDriveReady(true);
                            driveLiveData.setValue(true);
                        }
                    }
                });
            }
        });



    }

    /**
     * Hands the drive the access token stored in AuthAccountUtils when called, so the new one a
     * later toLinkToken stores is picked up.
     */
    public static  DriveCredential.AccessMethod refreshAT=new DriveCredential.AccessMethod() {
        @Override
        public String refreshToken() {
            return AuthAccountUtils.getWebResponse().getAccess_token();
        }
    };


    /**
     * Reads the id token from AuthAccountUtils, so a web response must already be stored there.
     */
    public void tosignIdtoken(){

        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("id_token", AuthAccountUtils.getWebResponse().getId_token());


        OkHttpUtils.postBiaoDan("https://oauth-login.cloud.huawei.com/oauth2/v3/tokeninfo",hashMap,  new StringCallBack<HuaWeiUserinfo>() {
            @Override
            public void onLoadsucceeded(HuaWeiUserinfo huaWeiUserinfo) {
                // A reply with no subject is dropped, leaving the stored user info and drive state
                // as they were.
                if (!(huaWeiUserinfo==null||TextUtils.isEmpty(huaWeiUserinfo.getSub()))){

                    AuthAccountUtils.setHuaWeiUserinfo(huaWeiUserinfo);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            initDrive();
                        }
                    });

                }
            }

            @Override
            public void onLoadfaled(String s) {
            }
        }, HuaWeiUserinfo.class);


    }


    /**
     * Static, so it needs no view model; a null response returns without a request. The form
     * carries the client id and secret, grant_type=refresh_token and the stored refresh token.
     */
    public static  void toLinkToken(HuaWeiWebResponse huaWeiWebResponse, OnLoadListener<Boolean> onLoadListener){
        if (huaWeiWebResponse==null){
            return;
        }
        Map<String, String> map=getRequestMap();

        map.put(AuthAccountUtils.grant_type, AuthAccountUtils.refresh_token);

        map.put(AuthAccountUtils.refresh_token,huaWeiWebResponse.getRefresh_token());

        OkHttpUtils.postBiaoDan("https://oauth-login.cloud.huawei.com/oauth2/v3/token",map,  new StringCallBack<HuiWeiTokenResponse>() {
            @Override
            public void onLoadsucceeded(HuiWeiTokenResponse huiWeiTokenResponse) {
                // Merges the new tokens into the same response object before storing it, so
                // refreshAT and getHeaders then read the new access token.
                huaWeiWebResponse.setHuiWeiTokenResponse(huiWeiTokenResponse);
                AuthAccountUtils.setWebResponse(huaWeiWebResponse);
                if (onLoadListener!=null)    onLoadListener.OnLoadSucceeded(true);
            }
            // On failure the listener is not called and the old tokens stay stored.
            @Override
            public void onLoadfaled(String s) {
            }
        }, HuiWeiTokenResponse.class);

    }


    /**
     * Needs a stored web response for its token; on failure nothing is cleared and no value is
     * posted.
     */
    public void toCannelLogin(){
        Map<String, String> map=new HashMap<>();

        map.put("token",AuthAccountUtils.getWebResponse().getAccess_token());

        OkHttpUtils.postBiaoDan("https://oauth-login.cloud.huawei.com/oauth2/v3/revoke",map,  new StringCallBack<HuiWeiTokenResponse>() {
            @Override
            public void onLoadsucceeded(HuiWeiTokenResponse huiWeiTokenResponse) {
                AuthAccountUtils.doLoginOut();
                  mHandler.post(new Runnable() {
                      @Override
                      public void run() {
                          // Posted only after doLoginOut, so observers that react to false already
                          // find the state cleared.
                          loginOutLiveData.setValue(false);
                      }
                  });
            }

            @Override
            public void onLoadfaled(String s) {

            }
        },HuiWeiTokenResponse.class);
    }


    /**
     * The bearer token is read when this is called, so a refresh made through toLinkToken is used;
     * a web response must be stored.
     */
    public static HttpHeaders getHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer "+AuthAccountUtils.getWebResponse().getAccess_token());
        return headers;
    }


    /**
     * Does nothing while no web response is stored.
     */
    public void toGetUserInfoByToken(){

        if (AuthAccountUtils.getWebResponse()!=null){

            Map<String, String> map=new HashMap<>();
            map.put(AuthAccountUtils.access_token,AuthAccountUtils.getWebResponse().getAccess_token());
            map.put(AuthAccountUtils.getNickName,"1");

            OkHttpUtils.getString("https://driveapis.cloud.huawei.com.cn/drive/v1/about?fields=*",getHeaders(), new StringCallBack<String>() {
                @Override
                public void onLoadsucceeded(String s) {
                    // Stored before it is posted, so readers of AuthAccountUtils can see the new
                    // data before LiveData observers do.
                    final HuaWeiCloudUserInfoResponse huaWeiCloudUserInfoResponse=GsonUtils.fromJson(s, HuaWeiCloudUserInfoResponse.class);
                    AuthAccountUtils.setHuaWeiCloudUserInfoResponse(huaWeiCloudUserInfoResponse);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            HuaweiUserInfoLiveData.setValue(huaWeiCloudUserInfoResponse);
                        }
                    });

                }
                @Override
                public void onLoadfaled(String s) {
                }
            });

        }

    }

}
