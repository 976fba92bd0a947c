/*
 * A header bar inflated from layout_main_top_view. initView looks up the back view, the title text
 * and the select-all text once during construction. The getters hand these views to callers, which
 * set their text and click handlers. initState has an empty body, so calling it changes nothing.
 */
package com.drarorel.android.cajviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajviewer.R;

public class MainTopView extends LinearLayout {
    protected Context mContext;
    TextView tv_title;
    TextView tv_selectall;
    /**
     * Typed as View, so the lookup needs no cast and whatever view type the layout uses under that
     * id works.
     */
    View iv_back;

    public MainTopView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MainTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MainTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(getViewLayout(), this);
        initView();
    }

    public int getViewLayout() {
        return R.layout.layout_main_top_view;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getTv_selectall() {
        return tv_selectall;
    }

    public View getIv_back() {
        return iv_back;
    }

    public void initView() {
        iv_back = findViewById(R.id.iv_main_back);
        tv_title = (TextView) findViewById(R.id.tv_main_header_selectnum);
        tv_selectall = (TextView) findViewById(R.id.tv_main_header_selectall);

    }

    public void initState() {
    }

}
