package com.drarorel.android.cajreader;

import java.util.ArrayList;
import java.util.List;

/**
 * The text lines of one page (1-based), in page units (1/7200 inch from the top-left corner).
 */
public class PageTextObject {
    public int page;
    public List<TextLineObject> Lines = new ArrayList<TextLineObject>();

    public PageTextObject(int page) {
        this.page = page;
    }

    // The first line whose box contains the point, or null.
    public TextLineObject hitTest(int x, int y) {
        for (TextLineObject line : Lines) {
            if (line.hitTest(x, y)) {
                return line;
            }
        }
        return null;
    }
}
