/*
 * Rectangle note that strokes the outline of each drag rect in BaselineObject's color and line
 * width, logging the rect first.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drarorel.android.cajreader.MyLog;

public class RectangleObject extends BaselineObject {

	public RectangleObject(int type, int page) {
		super(type, page);
		canSelect = true;
	}

	void drawChildren(Canvas canvas, Rect rt, Paint paint, float scale) {
		MyLog.Log("RectangleObject" + rt.toString());
		canvas.drawRect(rt, paint);
	}
}
