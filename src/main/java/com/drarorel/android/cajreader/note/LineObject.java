/*
 * Straight-line note drawn from each rect's left/top corner to its right/bottom corner.
 * addMoveAddPoint fills those corners from the press point and the current point.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

public class LineObject extends BaselineObject {

	int x1; // 暂时没用
	int y1; // 暂时没用
	int x2;
	int y2;

	public LineObject(int type, int page) {
		super(type, page);
		canSelect = true;
	}

	void drawChildren(Canvas canvas, Rect rt, Paint paint, float scale) {
		Log.d(TAG, "pp:" + "进来了drawdrawChildren" + rt.toString());
		canvas.drawLine(
				rt.left,
				rt.top,
				rt.right,
				rt.bottom, paint);

	}
}
