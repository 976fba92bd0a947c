package com.drarorel.android.cajviewer.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cajviewer.R;

import razerdp.basepopup.BasePopupWindow;

public class Popwindow_Translate_exit extends BasePopupWindow {


    public View getTv_translate_popwindow_exit() {
        return tv_translate_popwindow_exit;
    }

    TextView tv_translate_popwindow_exit;
    TextView tv_translate_popwindow_goon;
    TextView tv_translate_popwindow_title;

    public Popwindow_Translate_exit(Context context) {
        super(context);
        setContentView(R.layout.popwindow_translate_exit);
        tv_translate_popwindow_exit = findViewById(R.id.tv_translate_popwindow_exit);


        tv_translate_popwindow_goon = findViewById(R.id.tv_translate_popwindow_goon);
        tv_translate_popwindow_goon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });
        setPopupGravity(Gravity.CENTER);

    }

    /**
     * 个性化需求
     *
     * @param context
     * @param title         标题
     * @param cannel        左边按钮
     * @param sure          右边按钮
     * @param cannelonclick 左边按钮点击事件
     * @param surelonclick     右边按钮点击事件
     */
    public Popwindow_Translate_exit(Context context, String title, String cannel, String sure, View.OnClickListener cannelonclick, View.OnClickListener surelonclick) {

        super(context);
        setContentView(R.layout.popwindow_translate_exit);
        tv_translate_popwindow_exit = findViewById(R.id.tv_translate_popwindow_exit);
        tv_translate_popwindow_title = findViewById(R.id.tv_translate_popwindow_title);
        tv_translate_popwindow_goon = findViewById(R.id.tv_translate_popwindow_goon);
        tv_translate_popwindow_goon.setTextColor(Color.BLACK);
        tv_translate_popwindow_goon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });
        setPopupGravity(Gravity.CENTER);

    }
}
