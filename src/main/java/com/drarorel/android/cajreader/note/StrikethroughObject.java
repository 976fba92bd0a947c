/*
 * Strikethrough note: for each drag rect, draws one horizontal line through its vertical center
 * with BaselineObject's stroke paint.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class StrikethroughObject extends BaselineObject {
	public StrikethroughObject(int type, int page) {
		super(type, page);
	}

	@Override
	void drawChildren(Canvas canvas, Rect rt, Paint paint, float scale) {
		canvas.drawLine(rt.left, rt.centerY(), rt.right, rt.centerY(), paint);
	}
}
