/*
 * Wavy underline note. For each drag rect, drawChildren tiles copies of one wave along the rect's
 * bottom edge. drawSin builds each wave as a polyline through sampled circle points and smooths it
 * with a CornerPathEffect.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.drarorel.android.cajreader.PageLayout;

public class WavylineObject extends BaselineObject {
	public WavylineObject(int type, int page) {
		super(type, page);
	}

	@Override
	void drawChildren(Canvas canvas, Rect rt, Paint paint, float scale) {
		// Wave radius in pixels. It is clamped to at least 1 so the loop step of lineWidth * 4 is
		// never zero.
		int lineWidth = Math.max(1, (int) PageLayout.mulDiv(150, scale, 72 * 100));
		// Each wave is 4 * lineWidth wide and centered on i, so steps of that size make the waves
		// meet end to end. The first wave reaches 2 * lineWidth left of rt.left, and the last may
		// extend past rt.right.
		for (int i = rt.left; i < rt.right; i += lineWidth * 4) {// 每次画一个完整波形
			drawSin(canvas, paint, i, rt.bottom, lineWidth);
		}

	}

	// 角度制的正弦、余弦
	private float sin(int n) {
		// Example: sin(30) returns 0.5 and cos(60) returns 0.5.
		return (float) Math.sin(n * Math.PI / 180);
	}

	private float cos(int n) {
		return (float) Math.cos(n * Math.PI / 180);
	}

	/**
	 * Builds one wave centered on x. First comes an upper half circle of radius lineWidth centered
	 * at (x + lineWidth, y), traced from x + 2 * lineWidth back to x. Then comes a lower half
	 * circle centered at (x - lineWidth, y), ending at x - 2 * lineWidth. With lineWidth 3 and x
	 * 100, the path runs from 106 over a crest at y - 3 near 103 down to 100, then through a
	 * trough at y + 3 near 97 to 94.
	 */
	private void drawSin(Canvas canvas, Paint paint, int x, int y, int lineWidth) {
		Path path = new Path();
		canvas.save();
		path.moveTo(x + lineWidth * 2, y);// 前进到 第一波中心

		path.lineTo(x + lineWidth + cos(10) * lineWidth, y - sin(10)
				* lineWidth);
		path.lineTo(x + lineWidth + cos(30) * lineWidth, y - sin(30)
				* lineWidth);
		path.lineTo(x + lineWidth + cos(45) * lineWidth, y - sin(45)
				* lineWidth);
		path.lineTo(x + lineWidth + cos(60) * lineWidth, y - sin(60)
				* lineWidth);
		path.lineTo(x + lineWidth + cos(80) * lineWidth, y - sin(80)
				* lineWidth);
		path.lineTo(x + lineWidth + cos(90) * lineWidth, y - sin(90)
				* lineWidth);

		path.lineTo(x + lineWidth - cos(70) * lineWidth, y - sin(70)
				* lineWidth);
		path.lineTo(x + lineWidth - cos(50) * lineWidth, y - sin(50)
				* lineWidth);
		path.lineTo(x + lineWidth - cos(30) * lineWidth, y - sin(30)
				* lineWidth);
		path.lineTo(x + lineWidth - cos(10) * lineWidth, y - sin(10)
				* lineWidth);
		path.lineTo(x + lineWidth - cos(0) * lineWidth, y - sin(0) * lineWidth);

		path.lineTo(x - lineWidth + cos(10) * lineWidth, y + sin(10)
				* lineWidth);
		path.lineTo(x - lineWidth + cos(30) * lineWidth, y + sin(30)
				* lineWidth);
		path.lineTo(x - lineWidth + cos(45) * lineWidth, y + sin(45)
				* lineWidth);
		path.lineTo(x - lineWidth + cos(60) * lineWidth, y + sin(60)
				* lineWidth);
		path.lineTo(x - lineWidth + cos(80) * lineWidth, y + sin(80)
				* lineWidth);
		path.lineTo(x - lineWidth + cos(90) * lineWidth, y + sin(90)
				* lineWidth);

		path.lineTo(x - lineWidth - cos(70) * lineWidth, y + sin(70)
				* lineWidth);
		path.lineTo(x - lineWidth - cos(50) * lineWidth, y + sin(50)
				* lineWidth);
		path.lineTo(x - lineWidth - cos(30) * lineWidth, y + sin(30)
				* lineWidth);
		path.lineTo(x - lineWidth - cos(10) * lineWidth, y + sin(10)
				* lineWidth);
		path.lineTo(x - lineWidth - cos(0) * lineWidth, y + sin(0) * lineWidth);

		// save/restore do not touch the paint, so the previous path effect is put back after drawing.
		android.graphics.PathEffect oldEffect = paint.getPathEffect();
		// Radius 200 rounds the joints between the sampled straight segments, so the wave looks
		// curved rather than angular.
		CornerPathEffect effect1 = new CornerPathEffect(200);
		paint.setPathEffect(effect1);
		canvas.drawPath(path, paint);
		paint.setPathEffect(oldEffect);
		canvas.restore();

	}

}
