/*
 * Abstract fragment base that inflates the subclass's layout into rootView. Once the view exists,
 * it caches the host activity and calls initView and then initData, so views are bound before data
 * loads. Each lifecycle step is logged with the class name.
 */
package com.drarorel.android.cajviewer.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lzy.MyLogUtils;

public abstract class BaseFragment extends Fragment {
    protected FragmentActivity mActivity = null;
    protected View rootView = null;

    public BaseFragment() {
        MyLogUtils.log("构造函数----->" + this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLogUtils.log(this.getClass().getSimpleName() + "_onCreate");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyLogUtils.log(this.getClass().getSimpleName() + "_onViewCreated");
        // The fragment's view has just been created, so the host activity is attached at this
        // point.
        mActivity = this.getActivity();
        // initView runs before initData; subclasses can rely on views being bound when loading
        // data.
        this.initView();
        this.initData();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MyLogUtils.log(this.getClass().getSimpleName() + "_onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutID(), container, false);
        return rootView;
    }

    protected abstract int getLayoutID();

    protected abstract void initData();

    protected abstract void initView();


}
