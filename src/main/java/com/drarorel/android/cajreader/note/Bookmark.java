/*
 * Bookmark note that draws the shared static icon at 3200 page units per side, scaled. Nothing is
 * drawn until icon is assigned, and the default color is blue.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.PageLayout;

public class Bookmark extends NoteObject {

	public static Bitmap icon;

	public Bookmark(int type, int page) {
		super(type, page);
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point scroll, float scale) {
		super.draw(canvas, paint, scroll, scale);

		int width = (int) PageLayout.mulDiv(3200, scale);
		int hight = (int) PageLayout.mulDiv(3200, scale);

		// The rect starts at (0, 0); it is not shifted by scroll or placed from rects.
		Rect rect = new Rect(0, 0, width, hight);
		if (icon != null) {
			canvas.drawBitmap(icon, null, rect, paint);
		}
	}

	public int getDefaultColor() {
		return Color.BLUE;
	}
}
