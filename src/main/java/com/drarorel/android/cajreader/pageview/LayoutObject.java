package com.drarorel.android.cajreader.pageview;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * One page placed in the view by a PageLayout: ptViewOrg is the page origin inside its TiledView,
 * ptViewOrg1 the TiledView origin in content coordinates, box the drawn area, width/height the
 * page's pixel size and scale its zoom.
 */
public class LayoutObject {
    public int type;
    public int page;
    public Point ptViewOrg = new Point();
    public Point ptViewOrg1 = new Point();
    public Rect box = new Rect();
    public int width;
    public int height;
    public float scale;
}
