/*
 * A header bar that inflates its layout into itself during construction and looks up a back
 * control, a title text and a select-all text. It exposes these through getters so the hosting
 * screen can set their text and listeners. Every constructor runs init(), so the getters return
 * the found views once the bar is built.
 */
package com.drarorel.android.cajviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajviewer.R;

public class ToorBarView extends LinearLayout {
    protected Context mContext;


    public ToorBarView(Context context) {
        super(context);
        this.mContext = context;

        init();
    }

    public ToorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ToorBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        init();
    }

    private void init(){
        LayoutInflater.from(mContext).inflate(getViewLayout(),this);
        initView();
    }

    public int getViewLayout(){
        return R.layout.layout_main_toorbar_view;
    }

    TextView tv_title;

    /**
     * This returns the view with id tv_main_header_selectnum, found in initView().
     */
    public TextView getTv_title(){
        return tv_title;
    }

    TextView tv_selectall;

    public TextView getTv_selectall() {
        return tv_selectall;
    }

    /**
     * The field is typed as a plain View, so the element under iv_main_back can be of any view
     * type.
     */
    View iv_back;

    public View getIv_back() {
        return iv_back;
    }

    public void initView() {
        iv_back = findViewById(R.id.iv_main_back);
        tv_title = findViewById(R.id.tv_main_header_selectnum);
        tv_selectall = findViewById(R.id.tv_main_header_selectall);
    }

    public void initState() {
    }
}
