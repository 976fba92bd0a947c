package com.drarorel.android.cajreader;

import android.content.Context;

/**
 * Pixel sizes of the reader's touch targets, computed once from the screen density by
 * CAJReaderManager.init.
 */
public class StaticData {
    // side of a selection anchor drawable
    public static int text_select_anchor_width;
    // side of the square around an anchor that a touch may hit
    public static int text_select_anchor_hittest_width;
    // side of a note's resize handle
    public static int resize_box_width;
    // width of the screen-edge strips that turn pages on a tap
    public static int mTapBoxWidth;

    public static void init(Context context, String documentPath) {
        float density = context.getResources().getDisplayMetrics().density;
        text_select_anchor_width = (int) (20 * density + 0.5f);
        text_select_anchor_hittest_width = (int) (32 * density + 0.5f);
        resize_box_width = (int) (16 * density + 0.5f);
        mTapBoxWidth = (int) (40 * density + 0.5f);
    }
}
