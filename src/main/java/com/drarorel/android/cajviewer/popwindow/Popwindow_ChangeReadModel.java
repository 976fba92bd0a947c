/*
 * Shows a centered dialog with three reading modes, stored as 0, 1 or 2 under "SP_READMODEL", and
 * on confirm moves between MainActivity and the PageRender_Pad screen. The constructor preselects
 * a button and seeds sp_index. The radio listener keeps sp_index in step with the checked button.
 * The confirm handler compares sp_index with the stored mode. The context must be an Activity,
 * because the confirm handler casts it to finish it.
 */
package com.drarorel.android.cajviewer.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import com.drarorel.android.cajreader.pageview.MyView;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.MainActivity;
import com.drarorel.android.cajviewer.activity.PageRender_Pad;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * 切换阅读模式
 */
public class Popwindow_ChangeReadModel  extends BasePopupWindow {
    /**
     * Working choice, where 0, 1 and 2 match type1, type2 and type3. It is saved only when the
     * choice is 0 or 2.
     */
    int sp_index = 0;
    public Popwindow_ChangeReadModel(Context context) {
        super(context);
        setContentView(R.layout.popwindow_changereadmodel);
        setPopupGravity(Gravity.CENTER);
        RadioGroup radioGroup=findViewById(R.id.changer_model_rg);
        sp_index = SPUtil.getInstance().getInt("SP_READMODEL");
        // A stored 2 checks type3. Mode 1 (this time only) is never stored, so a stored 0 seen
        // from the pad screens checks type2.
        radioGroup.check(sp_index!=0?R.id.changer_model_type3:MyView.isPCModel?R.id.changer_model_type2:R.id.changer_model_type1);
        // Keeps sp_index equal to the button just checked, since a stored 0 on a pad screen means
        // mode 1 is in effect.
        if (sp_index == 0 && MyView.isPCModel) sp_index = 1;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.changer_model_type1) {
                    sp_index = 0;
                } else if (checkedId == R.id.changer_model_type2) {
                    sp_index = 1;
                } else {
                    sp_index = 2;
                }
            }
        });

        findViewById(R.id.tv_changereadmodel_cannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_changereadmodel_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int isReadModel = SPUtil.getInstance().getInt("SP_READMODEL");
                // Mode 1 is already in effect, so nothing restarts. Example: stored 0, isPCModel
                // true, type2 left checked, so sp_index is 1 and the dialog just closes.
                if (isReadModel == 0 && sp_index == 1 && MyView.isPCModel) {
                    dismiss();
                    return;
                }
                //目前是平铺时  选择列表时  切换模式 并重启
                if (isReadModel == 0 && sp_index != 0) {
                    //选择自由模式
                    if (sp_index == 1) {
                        // Mode 1 opens the pad screen in the current task and saves nothing, so
                        // the stored 0 stays.
                        context.startActivity(new Intent(context, PageRender_Pad.class));
                        ((Activity) context).finish();
                    } else {
                        //选择列表模式
                        SPUtil.getInstance().putInt("SP_READMODEL", 2);
                        // Example: stored 0 on MainActivity and the user picks type3, so sp_index
                        // is 2, 2 is written and the pad screen starts in a fresh task.
                        context.startActivity(new Intent(context, PageRender_Pad.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        ((Activity) context).finish();
                    }
                }
                // From the pad screens (mode 2, or 1 for this time), only a switch back to 0
                // starts a new screen. The new task drops the pad screens under this context.
                if (isReadModel == 2 || MyView.isPCModel) {
                    // Example: stored 0, isPCModel true and the user picks type1. The block above
                    // is skipped because sp_index is 0, so here 0 is written and MainActivity
                    // starts.
                    if (sp_index == 0) {
                        SPUtil.getInstance().putInt("SP_READMODEL", 0);
                        context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        ((Activity) context).finish();

                    }
                }
            }
        });
    }


}
