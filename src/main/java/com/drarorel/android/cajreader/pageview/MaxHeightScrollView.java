/*
 * Caps a ScrollView's height at half the screen height. The constructor reads the display's pixel
 * height once, and each measure pass swaps the parent's height spec for an AT_MOST spec of half
 * that value.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int ScreenHeight = displayMetrics.heightPixels;//获取屏幕的高度像素

        //maxHeight取屏幕的高度
        maxHeight = ScreenHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded. AT_MOST still lets short content stay short. On a
        // 1920 px screen, for example, the view grows to at most 960 px, whatever the parent
        // offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight / 2, MeasureSpec.AT_MOST));
    }
}
