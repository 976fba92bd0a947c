package com.drarorel.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root view of an in-page bar (search bar, read-aloud bar). It is added to a parent by its panel
 * and starts hidden; show places it at x, y within that parent and makes it visible.
 */
public class MyPopupWindow extends LinearLayout {

    public MyPopupWindow(Context context) {
        this(context, null);
    }

    public MyPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void show(int x, int y) {
        setX(x);
        setY(y);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
