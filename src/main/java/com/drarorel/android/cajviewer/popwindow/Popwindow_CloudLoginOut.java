/*
 * Shows the cloud logout popup next to an anchor view. Its side and background depend on which
 * screen opened it.
 */
package com.drarorel.android.cajviewer.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.MainActivity;
import com.drarorel.android.cajviewer.activity.PageRender_Pad;

import razerdp.basepopup.BasePopupWindow;

public class Popwindow_CloudLoginOut extends BasePopupWindow {
    public Popwindow_CloudLoginOut(Context context) {
        super(context);
        setContentView(R.layout.popwindow_cloudloginout);
        // Aligns the popup to the anchor's side on one axis and positions it relative to the
        // anchor on the other, so the gravity chosen below is read against the anchor.
        setPopupGravityMode(GravityMode.ALIGN_TO_ANCHOR_SIDE, GravityMode.RELATIVE_TO_ANCHOR);
        if (context instanceof MainActivity) {
            setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);

        }
        // From any screen other than these two, no gravity is set here.
        if (context instanceof PageRender_Pad) {
            setPopupGravity(Gravity.BOTTOM | Gravity.LEFT);
            findViewById(R.id.sdsdsdsd).setBackground(context.getDrawable(R.drawable.shape_bg_gary_radius16));
        }
        setBackgroundColor(Color.TRANSPARENT);
    }
}
