package com.drarorel.android.cajviewer.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cajviewer.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 确认弹窗：标题 + 取消 / 确定，确定时执行 onSure 并关闭
 */
public class Popwindow_commmit extends BasePopupWindow {

    public Popwindow_commmit(Context context, String title, View.OnClickListener onSure) {
        super(context);
        setContentView(R.layout.popwindow_translate_exit);
        TextView tv_title = findViewById(R.id.tv_translate_popwindow_title);
        TextView tv_sure = findViewById(R.id.tv_translate_popwindow_exit);
        TextView tv_cannel = findViewById(R.id.tv_translate_popwindow_goon);
        tv_title.setText(title);
        tv_sure.setText(com.drarorel.daynighttheme.R.string.sure);
        tv_cannel.setText(com.drarorel.daynighttheme.R.string.cannel);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure.onClick(v);
                dismiss();
            }
        });
        tv_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setPopupGravity(Gravity.CENTER);
    }
}
