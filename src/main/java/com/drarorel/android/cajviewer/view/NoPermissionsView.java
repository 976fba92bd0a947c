/*
 * A view inflated from layout_nopremissioneview. Tapping its bt_togetpression text view shows a
 * Popwindow_Premission centred on screen. The popup is built and centred on the first tap and kept
 * in a field, so later taps show the same instance again.
 */
package com.drarorel.android.cajviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.popwindow.Popwindow_Premission;

public class NoPermissionsView extends LinearLayout {

    protected Context mContext;

    public NoPermissionsView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NoPermissionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NoPermissionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public NoPermissionsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(getViewLayout(), this);
        initView();
    }

    TextView bt_togetpression;

    public void initView() {
        // Found in the layout that init() has just inflated. The cast means the id must name a
        // TextView or a subclass of it.
        bt_togetpression = (TextView) findViewById(R.id.bt_togetpression);
        bt_togetpression.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (popwindowPremission == null) {
                    popwindowPremission = new Popwindow_Premission(mContext);
                    popwindowPremission.setPopupGravity(Gravity.CENTER);

                }

                popwindowPremission.showPopupWindow();
            }
        });
    }

    public int getViewLayout() {
        return R.layout.layout_nopremissioneview;
    }

    /**
     * Stays null until bt_togetpression is first tapped.
     */
    Popwindow_Premission popwindowPremission;
}
