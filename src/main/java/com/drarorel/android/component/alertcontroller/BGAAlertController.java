package com.drarorel.android.component.alertcontroller;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;

/**
 * Alert box (centred) with a title, a message and action buttons.
 * A button closes the box and then runs its delegate; a tap beside the box closes it when
 * cancelable.
 */
public class BGAAlertController {

    private final Dialog mDialog;
    private final LinearLayout mContainer;
    private boolean mCancelable = true;

    public enum AlertControllerStyle {
        Alert
    }

    /**
     * titleRes and msgRes may be 0 for none.
     */
    public BGAAlertController(Activity activity, int titleRes, int msgRes, AlertControllerStyle style) {
        mDialog = new Dialog(activity, R.style.BGAAlertController);
        mDialog.setContentView(R.layout.component_ac_alert_controller);
        mContainer = (LinearLayout) mDialog.findViewById(R.id.alertView);
        if (titleRes != 0)
            addText(titleRes, 18, Typeface.BOLD, 0xFF333333);
        if (msgRes != 0)
            addText(msgRes, 15, Typeface.NORMAL, 0xFF666666);
        mDialog.findViewById(R.id.fl_alert_controller_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelable)
                    mDialog.dismiss();
            }
        });
    }

    private TextView addText(int textRes, int sizeSp, int typeface, int color) {
        TextView tv = new TextView(mDialog.getContext());
        int pad = (int) (14 * mDialog.getContext().getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(textRes);
        tv.setTextSize(sizeSp);
        tv.setTypeface(null, typeface);
        tv.setTextColor(color);
        mContainer.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void addAction(final BGAAlertAction action) {
        boolean cancel = action.getStyle() == BGAAlertAction.AlertActionStyle.Cancel;
        TextView button = addText(action.getTitleRes(), 17, cancel ? Typeface.BOLD : Typeface.NORMAL, 0xFF1E6FD9);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (action.getDelegate() != null)
                    action.getDelegate().onClick();
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        mDialog.setCancelable(cancelable);
    }

    public void show() {
        mDialog.show();
    }
}
