package com.drarorel.android.cajreader.pageview;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Where a page sits in the content: left/top/right/bottom are the page's slot in content pixels
 * (kept like a Rect's), rcBox the rendered page inside that slot, and scale/scaleF the page's zoom
 * without and with the device DPI.
 */
public class PageBox {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public Rect rcBox = new Rect();
    public float scale;
    public float scaleF;

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    // as Rect.contains: the right and bottom edges are outside
    public boolean contains(int x, int y) {
        return left < right && top < bottom && x >= left && x < right && y >= top && y < bottom;
    }

    public void setRect(float left, float top, float right, float bottom) {
        rcBox.set((int) left, (int) top, (int) right, (int) bottom);
    }

    public Point TopLeft() {
        return new Point(rcBox.left, rcBox.top);
    }

    public Point BottomRight() {
        return new Point(rcBox.right, rcBox.bottom);
    }

    // content x of the rendered page's left edge
    public int contentLeft() {
        return left + rcBox.left;
    }

    // content y of the rendered page's top edge
    public int contentTop() {
        return top + rcBox.top;
    }
}
