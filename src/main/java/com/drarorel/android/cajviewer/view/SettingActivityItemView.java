/*
 * A LinearLayout row that inflates a title-and-info layout into itself, fills its two text views
 * and sets the given click listener on the whole row. The four-argument constructor stores title,
 * info and listener before calling init(), so initView() can apply them. The XML constructors call
 * init() with all three still null. setInfo() changes the stored value and the shown text
 * together.
 */
package com.drarorel.android.cajviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajviewer.R;

public class SettingActivityItemView extends LinearLayout {
    protected Context mContext;

    private String title;
    private String info;
    private View.OnClickListener listener;

    public SettingActivityItemView(Context context, String title
            , String info, View.OnClickListener listener) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.info = info;
        this.listener = listener;
        init();
    }


    public void setInfo(String info) {
        this.info = info;
        // The text view is found during construction, because every constructor runs init(), so
        // this works on any built instance.
        tv_settingac_info.setText(info);
    }

    public SettingActivityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflated from XML, title, info and listener are null here, so initView() passes null to
        // both setText calls and to setOnClickListener.
        init();
    }

    public SettingActivityItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        init();
    }

    private void init(){
        // Inflating with this as root attaches the layout's children to this view, which is what
        // lets findViewById in initView() find the two text views; it must run first.
        LayoutInflater.from(mContext).inflate(getViewLayout(),this);
        initView();
    }


    // 标题
    private TextView tv_settingac_title;
    // 信息
    private TextView tv_settingac_info;

    private void initView() {
        tv_settingac_title = findViewById(R.id.tv_settingac_title);
        tv_settingac_info = findViewById(R.id.tv_settingac_info);

        tv_settingac_title.setText(title);
        tv_settingac_info.setText(info);

        setOnClickListener(listener);
    }

    public int getViewLayout() {
        return R.layout.item_setting_style1;
    }

}
