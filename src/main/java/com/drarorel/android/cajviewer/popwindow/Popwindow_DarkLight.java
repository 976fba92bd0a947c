/*
 * Lets the user pick follow-system, day or night theme, stored as 0, 1 or 2 under "SP_UIMODEL". A
 * changed choice is saved, applied through DarkModeUtils and logged, and then the app is
 * relaunched. The radio group's child order must match the stored index, because the index is used
 * to pick the child in both directions.
 */
package com.drarorel.android.cajviewer.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.AppUtils;
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.DarkModeUtils;
import com.drarorel.android.cajviewer.utils.ViewUtils;

import razerdp.basepopup.BasePopupWindow;

public class Popwindow_DarkLight extends BasePopupWindow {

    public Popwindow_DarkLight(Context context) {
        super(context);
        setContentView(R.layout.popwindow_choicedarkorloght);
        // The field initializer for index runs before this constructor body, so the value read
        // here is not reset to 0.
        index = SPUtil.getInstance().getInt("SP_UIMODEL");
        setPopupGravity(Gravity.CENTER);
        setWidth(ViewUtils.dp2px(context,300));
        RadioGroup radioGroup = findViewById(R.id.rg_dartandlight);
        // The stored value must lie within the child count. With three children, a stored 3 has no
        // child to check.
        radioGroup.check(radioGroup.getChildAt(index).getId());
        findViewById(R.id.tv_cannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取选中项
                int checkedId = radioGroup.getCheckedRadioButtonId();
                // 获取选中项的索引
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    // Turns the checked id back into a child position. Example: the third button
                    // checked gives i = 2, night mode.
                    if (radioGroup.getChildAt(i).getId() == checkedId) {
                        // 如果选中项与原来的选中项不同，则重启应用
                        if (i != index) {
                            SPUtil.getInstance().putInt("SP_UIMODEL", i);
                            if (i == 0) {
                                //跟随系统
                                DarkModeUtils.applySystemMode(getContext());
                                UmengUtils.onDayandNight( UmengUtils.DAYDARKTYPE.跟随系统);
                            } else if (i == 1) {
                                //白天模式
                                UmengUtils.onDayandNight( UmengUtils.DAYDARKTYPE.白天模式);
                                DarkModeUtils.applyDayMode(getContext());
                            } else if (i == 2) {
                                //黑暗模式
                                UmengUtils.onDayandNight( UmengUtils.DAYDARKTYPE.黑暗模式);
                                DarkModeUtils.applyNightMode(getContext());

                            }
                            // 重启应用
                            try {
                                // Blocks the click thread for 500 ms before the relaunch steps. An
                                // interrupt is rethrown as unchecked.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            CAJManager.getInstance().initCAJReaderManager();
                            if (App.fileObserverThread != null)
                                App.fileObserverThread.interrupt();
                            // Passing true to relaunchApp also kills the current process, so the
                            // steps above are the last work done in it.
                            AppUtils.relaunchApp(true);


                        }

                    }


                }

            }
        });


    }


    int index = 0;
}
