/*
 * Makes touch scrolling in a HorizontalScrollView switchable. setScrollenadle stores a flag,
 * initially true, that onTouchEvent checks on each event, so normal scroll handling runs only
 * while the flag is set.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

    boolean canscroll = true;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollenadle(boolean scroll) {
        canscroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only onTouchEvent is gated, and interception still runs as usual. Returning false marks
        // the event as unconsumed, so a disabled view neither scrolls nor keeps the gesture.
        if (canscroll) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }
}
