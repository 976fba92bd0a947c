package com.drarorel.android.component.popupview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Popup menu of OptionMenu entries shown next to a rectangle: below it when there is room,
 * otherwise above it, centred on it horizontally.
 */
public class PopupMenuView extends PopupWindow {

    private final OptionMenuView mMenuView;

    public PopupMenuView(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuView = new OptionMenuView(context);
        mMenuView.setBackgroundColor(Color.WHITE);
        setContentView(mMenuView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setMenuItems(List<OptionMenu> menus) {
        mMenuView.setOptionMenus(menus);
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        mMenuView.setOnOptionMenuClickListener(listener);
    }

    /**
     * rect is in the coordinates of anchor.
     */
    public void showAtLocation(View anchor, Rect rect) {
        mMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = mMenuView.getMeasuredWidth();
        int h = mMenuView.getMeasuredHeight();
        int x = Math.max(0, Math.min(rect.centerX() - w / 2, anchor.getWidth() - w));
        int y = rect.bottom + h <= anchor.getHeight() ? rect.bottom : Math.max(0, rect.top - h);
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + x, loc[1] + y);
    }
}
