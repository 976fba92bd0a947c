/*
 * Holds a content rectangle and total size for page layout and offers a float multiply-then-divide
 * helper.
 */
package com.drarorel.android.cajreader;

import android.graphics.Rect;

import com.drarorel.android.cajreader.pageview.LayoutObject;
import com.drarorel.android.cajreader.pageview.View_Caj;

import java.util.List;

public class PageLayout {
    /**
     * Non-static, so each instance needs an enclosing PageLayout.
     */
    public class Size {
        public int width;
        public int height;

        public Size(int w, int h)
        {
            width = w;
            height = h;
        }
    }

    public Rect contentRect = new Rect();
    public Size szTotal = new Size(0, 0);

    /**
     * Divides by 7200; for example, mulDiv(100, 3600) gives 50.
     */
    public static float mulDiv(float a, float b) {
        return mulDiv(a, b, 7200);
    }

    public static float mulDiv(float a, float b, float c) {
        // Multiplies before dividing in float, so integers passed in are not truncated midway.
        return a * b / c;
    }

    public void calcViewPage(View_Caj caj, int i, int d) {
    }

    /**
     * Returns the same Rect object, so a caller's changes to it alter this layout.
     */
    public Rect getContentRect() {
        return contentRect;
    }

    public void getViewPages(View_Caj caj, Rect rect, List<LayoutObject> layoutObjects) {

    }

    public void layoutPages(View_Caj caj) {

    }

    public void turnToPage(View_Caj caj, int a, int b, int c) {
    }

    public void turnToPageQuick(View_Caj caj, int a, int b, int c) {
    }
}
