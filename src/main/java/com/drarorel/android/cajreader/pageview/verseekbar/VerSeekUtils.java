package com.drarorel.android.cajreader.pageview.verseekbar;

import android.content.Context;

/**
 * Screen metrics for the fast-scroll bar.
 */
public class VerSeekUtils {
    private static int screenHeightPx;

    public static void init(Context context) {
        screenHeightPx = context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightPx() {
        return screenHeightPx;
    }
}
