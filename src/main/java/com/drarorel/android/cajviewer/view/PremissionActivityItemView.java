/*
 * A settings-style row inflated from item_setting_style2, showing a title, a description and an
 * info text. The five-argument constructor stores its strings and listener before init(), and
 * initView copies them into the three text views and sets the listener on the whole row. setInfo
 * later replaces the info text and keeps the field in step.
 */
package com.drarorel.android.cajviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajviewer.R;

public class PremissionActivityItemView extends LinearLayout {

    private String title;
    private String des;
    private String info;
    private View.OnClickListener listener;
    private TextView tv_premissionac_title;
    private TextView tv_premissionac_des;
    private TextView tv_premissionac_info;

    protected Context mContext;

    /**
     * Writes straight into tv_premissionac_info, which every constructor has already bound through
     * init().
     */
    public void setInfo(String info) {
        this.info = info;
        tv_premissionac_info.setText(info);
    }

    /**
     * The XML constructors leave title, des, info and listener null. initView therefore gives the
     * text views null text, which TextView shows as empty, and passes a null listener.
     */
    public PremissionActivityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PremissionActivityItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public PremissionActivityItemView(Context context, String title, String des, String info, OnClickListener listener) {
        super(context);
        mContext = context;
        this.title = title;
        this.info = info;
        this.des = des;
        this.listener = listener;
        init();

    }

    private void init() {
        LayoutInflater.from(mContext).inflate(getViewLayout(), this);
        initView();
    }

    private void initView() {
        tv_premissionac_title = (TextView) findViewById(R.id.tv_premissionac_title);
        tv_premissionac_des = (TextView) findViewById(R.id.tv_premissionac_des);
        tv_premissionac_info = (TextView) findViewById(R.id.tv_premissionac_info);
        tv_premissionac_title.setText(title);
        tv_premissionac_des.setText(des);
        tv_premissionac_info.setText(info);
        // Set on the row itself, so a tap anywhere in the row reaches the listener.
        setOnClickListener(listener);
    }

    public int getViewLayout() {
        return R.layout.item_setting_style2;
    }
}
