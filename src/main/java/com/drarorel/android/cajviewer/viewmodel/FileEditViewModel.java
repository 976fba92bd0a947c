/*
 * Shared state for a file-editing screen. Each to... method pushes one value into its own
 * LiveData: bar visibility, the list of files being edited, select-all state, whether the
 * select-all control shows, and an integer action code. The matching getter hands observers a
 * read-only view of that value. Every setter uses setValue, so calls must come from the main
 * thread. Values only pass between components that hold the same instance.
 */
package com.drarorel.android.cajviewer.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drarorel.android.cajviewer.inter.InterFile;

import java.util.List;

public class FileEditViewModel extends BaseViewModel {

    MutableLiveData<Boolean> mIsShow = new MutableLiveData<>();

    MutableLiveData<List<InterFile>> listMutableLiveData = new MutableLiveData<>();

    MutableLiveData<Boolean> mSelectAll = new MutableLiveData<>();

    /**
     * Action codes are plain ints with no meaning defined here; each observer decides what a code
     * means.
     */
    MutableLiveData<Integer> mToDoAction = new MutableLiveData<>();

    MutableLiveData<Boolean> mIstoShowSelectAll = new MutableLiveData<>();

    public LiveData<Boolean> getIsShow() {
        return mIsShow;
    }

    public LiveData<List<InterFile>> getListMutableLiveData() {
        return listMutableLiveData;
    }

    public LiveData<Boolean> getmIstoShowSelectAll() {
        return mIstoShowSelectAll;
    }

    public void toMakeselectAll(boolean isshow) {
        mIstoShowSelectAll.setValue(isshow);
    }

    public LiveData<Integer> getmToDoAction() {
        return mToDoAction;
    }

    public void toShowBar(boolean isshow) {
        mIsShow.setValue(isshow);
    }

    public void toSelectAll(boolean selectall) {
        mSelectAll.setValue(selectall);
    }

    public void toEditList(List<InterFile> list) {
        listMutableLiveData.setValue(list);
    }

    public LiveData<Boolean> getmSelectAll() {
        return mSelectAll;
    }

    public void toDoAction(int action) {
        mToDoAction.setValue(action);
    }

}
