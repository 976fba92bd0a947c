/*
 * Base AndroidViewModel with an Application reference: subclasses post error text to the protected
 * mError, observers read it through getErrorViewModel as read-only LiveData, and mHandler posts to
 * the main thread.
 */
package com.drarorel.android.cajviewer.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class BaseAndroidViewModel extends AndroidViewModel {
    Handler mHandler = new Handler(Looper.getMainLooper()) {
    };

    protected MutableLiveData<String> mError = new MutableLiveData<>();

    public BaseAndroidViewModel(Application application) {
        super(application);
    }

    public LiveData<String> getErrorViewModel() {
        return mError;
    }
}
