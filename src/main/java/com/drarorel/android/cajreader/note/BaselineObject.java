/*
 * Base for drag-drawn markup shapes. A press stores the start point, each move replaces rects with
 * one rect from that start to the current point, and endAddPoint clears the start. draw sets a
 * stroke paint in the object's color and width, then passes each rect, converted by PointtoDP and
 * shifted by scroll, to the subclass's drawChildren.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajreader.PageLayout;

public abstract class BaselineObject extends NoteObject {
	public Point strartPoint;
	public String TAG = "MyView";

	public BaselineObject(int type, int page) {
		super(type, page);
	}

	public void addFirstAddPoint(Point pt) {
		strartPoint = pt;
	}

	abstract void drawChildren(Canvas canvas, Rect rt, Paint paint, float scale);

	/**
	 * strartPoint must be set, so this call has to come after addFirstAddPoint and before
	 * endAddPoint. The press point becomes the rect's left/top.
	 */
	public void addMoveAddPoint(Point point) {

		this.rects.clear();
		MyLog.Log("point562" + point.toString());

		Rect mrect = new Rect(strartPoint.x, strartPoint.y, point.x, point.y);

		addRect(mrect);
	}

	public void addPointPen(Point point) {

	}

	public void endAddPoint() {
		strartPoint = null;

	}

	public int getDefaultColor() {
		return Color.RED;
	}

	public void draw(Canvas canvas, Paint paint, Point scroll, float scale) {
		super.draw(canvas, paint, scroll, scale);
		paint.setColor(this.color);
		paint.setStyle(Paint.Style.STROKE);
		// LineWidth uses the two-argument mulDiv, unlike the 72 * 100 form used for text and wave
		// sizes.
		float lineWidth = PageLayout.mulDiv(LineWidth, scale);
		paint.setStrokeWidth(lineWidth);

		for (int i = 0; i < rects.size(); i++) {
			Rect rect = PointtoDP(rects.get(i), scale);// DP格式
			rect.offset(scroll.x, scroll.y);
			drawChildren(canvas, rect, paint, scale);
		}
	}

	public void deletePoint(Point point) {

	}
}
