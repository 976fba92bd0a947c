/*
 * Ellipse note: drawChildren draws a 0-to-360 degree arc over each drag rect, using the stroke
 * paint that BaselineObject sets.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class EllipseObject extends BaselineObject {

	int x1; // 暂时没用
	int x2;
	int y1;
	int y2;

	public EllipseObject(int type, int page) {
		super(type, page);
		canSelect = true;
	}

	void drawChildren(Canvas canvas, Rect rt, Paint paint, float scale) {
		canvas.drawArc(new RectF(rt), 0, 360, true, paint);
	}


}
