package com.drarorel.android.cajviewer.popwindow;

import android.content.Context;
import android.view.View;

import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.MainActivity;
import com.drarorel.android.cajviewer.activity.PageRender_Pad;
import com.drarorel.android.cajviewer.base.BaseActivity;

import razerdp.basepopup.BasePopupWindow;

public class Popwindow_Premission extends BasePopupWindow {


    View bt_sure;
    View bt_cannel;

    public Popwindow_Premission(Context context) {
        super(context);
        setContentView(R.layout.popwindow_to_get_premission);
        bt_sure = findViewById(R.id.tv_popwindow_getpression_true);
        bt_cannel = findViewById(R.id.tv_popwindow_getpression_cannel);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                if(getContext() instanceof MainActivity)
                {
                    ((BaseActivity)getContext()).requestmanageexternalstorage_Permission();
                }
                else if(getContext() instanceof PageRender_Pad)
                {
                    ((PageRender_Pad)getContext()).requestmanageexternalstorage_Permission();
                }

            }
        });
        bt_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

}
