/*
 * Same error-stream base as the Application-aware model, but with no Application: subclasses write
 * mError, observers read it through getErrorViewModel, and mHandler targets the main looper.
 */
package com.drarorel.android.cajviewer.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
    Handler mHandler = new Handler(Looper.getMainLooper()) {
    };

    protected MutableLiveData<String> mError = new MutableLiveData<>();

    public LiveData<String> getErrorViewModel() {
        return mError;
    }
}
