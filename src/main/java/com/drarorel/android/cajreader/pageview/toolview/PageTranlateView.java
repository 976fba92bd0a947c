/*
 * A container view that only inflates its layout into itself. It follows the same pattern as the
 * other tool views, with an empty initView hook and an overridable layout id, both called from
 * every constructor.
 */
package com.drarorel.android.cajreader.pageview.toolview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.drarorel.android.cajreader.R;

public class PageTranlateView extends LinearLayout {
    protected Context mContext;


    public PageTranlateView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PageTranlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PageTranlateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    //加载本类视图
    private void init() {
        LayoutInflater.from(mContext).inflate(getViewLayout(), this);
        initView();
    }


    /**
     * Runs right after inflation in each constructor; subclasses can bind views here.
     */
    public void initView() {

    }

    //可由子类重写
    public int getViewLayout() {
        return R.layout.cajreader_view_tranlater;
    }

}
