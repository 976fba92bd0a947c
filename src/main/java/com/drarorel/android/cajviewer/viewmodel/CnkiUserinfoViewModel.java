/*
 * Holds the current CnkiUserInfo as LiveData: toLogin pushes a value and getLogin lets observers
 * react to it.
 */
package com.drarorel.android.cajviewer.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drarorel.android.cajviewer.bean.CnkiUserInfo;

public class CnkiUserinfoViewModel extends BaseViewModel {

    MutableLiveData<CnkiUserInfo> mIsLogin = new MutableLiveData<>();

    /**
     * setValue must run on the main thread, because LiveData throws when it is called from another
     * thread.
     */
    public void toLogin(CnkiUserInfo isLogin) {
        mIsLogin.setValue(isLogin);
    }

    public LiveData<CnkiUserInfo> getLogin() {
        return mIsLogin;
    }

}
