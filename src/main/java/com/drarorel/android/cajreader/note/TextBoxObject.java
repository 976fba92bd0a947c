/*
 * Text note with a border. BaseTextObject draws the text and selection box, then this class
 * strokes the first rect with BorderColor and BorderWidth and draws the selection box again over
 * the border. The default text color is red.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.PageLayout;

public class TextBoxObject extends BaseTextObject {

	public TextBoxObject(int type, int page) {
		super(type, page);
		canSelect = true;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point scroll, float scale) {
		super.draw(canvas, paint, scroll, scale);

		Rect rect = PointtoDP(rects.get(0), scale);// 原始
		rect.offset(scroll.x, scroll.y);
		// A separate Paint keeps the border's color and width off the paint shared with the other
		// notes.
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(BorderColor);
		// BorderWidth uses the same 72 * 100 divisor as the font size, so both are in one unit.
		float w = PageLayout.mulDiv(BorderWidth, scale, 72 * 100);
		p.setStrokeWidth(w);
		canvas.drawRect(rect, p);
		drawSelectResizeBox(canvas, paint, rect);
	}
	@Override
	public int getDefaultColor() {
		return Color.RED;
	}
	
}
