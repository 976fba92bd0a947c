/*
 * Underline note: for each drag rect, draws one horizontal line along its bottom edge with
 * BaselineObject's stroke paint.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class UnderlineObject extends BaselineObject {

	public UnderlineObject(int type, int page) {
		super(type, page);

	}

	@Override
	void drawChildren(Canvas canvas, Rect rt, Paint paint, float scale) {
		canvas.drawLine(rt.left, rt.bottom, rt.right, rt.bottom, paint);
	}
}
