/*
 * Draws a text box with a callout arrow on top of the base text rendering. The first rect, zoomed
 * and shifted, gets a BorderColor frame. A polyline then runs from the middle of the frame's left
 * edge through (x4, y4) to (x3, y3) and ends in an outlined arrowhead at (x3, y3). The caller's
 * paint is used only for the selection box.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.PageLayout;

public class ArrowTextBoxObject extends BaseTextObject {

	public ArrowTextBoxObject(int noteIndex, int noteColor) {
		super(noteIndex, noteColor);
		canSelect = true;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point point, float zoomrate) {
		super.draw(canvas, paint, point, zoomrate);
		Rect pointtorect = PointtoDP(rects.get(0), zoomrate);
		pointtorect.offset(point.x, point.y);
		Paint paint1 = new Paint();
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setColor(BorderColor);
		paint1.setStrokeWidth(PageLayout.mulDiv(BorderWidth, zoomrate, 7200.0F));
		canvas.drawRect(pointtorect, paint1);
		Path path = new Path();
		// The vertical midpoint of the left edge is used; e.g. top 100 and bottom 300 start the
		// line at y 200.
		path.moveTo(pointtorect.left, (pointtorect.bottom + pointtorect.top) / 2);
		float x4 = PageLayout.mulDiv(this.x4, zoomrate) + point.x;
		float y4 = PageLayout.mulDiv(this.y4, zoomrate) + point.y;
		path.lineTo(x4, y4);
		float x3 = PageLayout.mulDiv(this.x3, zoomrate) + point.x;
		float y3 = PageLayout.mulDiv(this.y3, zoomrate) + point.y;
		path.lineTo(x3, y3);
		canvas.drawPath(path, paint1);
		drawTrangle(canvas, paint1, x4, y4, x3, y3, (int) PageLayout.mulDiv(
				height, zoomrate), (int) PageLayout.mulDiv(bottom, zoomrate));
		drawSelectResizeBox(canvas, paint, pointtorect);
	}

	@Override
	public int getDefaultColor() {
		return Color.RED;
	}

	/*
	 * 函数作用：根据指定线段的两个端点坐标和箭头的高和重要值画箭头 说明： (x1,y1),(x2,y2)为线段的端点坐标 w为箭头的半宽度，h为箭头的高度
	 */
	private static int bottom = 200;
	private static int height = 600;

	private void drawTrangle(Canvas dc, Paint paint, float x1, float y1,
			float x2, float y2, int h, int w) {

		// The tip is (x2, y2), the base center sits h back along the line, and the two corners sit
		// w out on each side of it. E.g. (0,0) to (100,0) with h 60 and w 20 gives base center
		// (40,0) and corners (40,-20) and (40,20).
		float linelength = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);

		// 画三角形
		try {
			linelength = (float) Math.sqrt(linelength);
			float dx = x2 - h / linelength * (x2 - x1);
			float dy = y2 - h / linelength * (y2 - y1);
			Path path = new Path();
			path.moveTo(x2, y2);
			path.lineTo(dx + w / linelength * (y2 - y1), dy - w / linelength
					* (x2 - x1));
			path.lineTo(dx - w / linelength * (y2 - y1), dy + w / linelength
					* (x2 - x1));
			path.close();
			dc.drawPath(path, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
