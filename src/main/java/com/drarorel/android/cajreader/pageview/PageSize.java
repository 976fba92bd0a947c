package com.drarorel.android.cajreader.pageview;

/**
 * A page size in 1/7200 inch (View_Caj also keeps its page margin in one).
 */
public class PageSize {
    public int cx;
    public int cy;

    public PageSize() {
    }

    public PageSize(int cx, int cy) {
        this.cx = cx;
        this.cy = cy;
    }
}
