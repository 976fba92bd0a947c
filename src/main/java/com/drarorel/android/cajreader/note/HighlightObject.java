/*
 * Highlight note that fills each drag rect with the object's color, yellow by default. The fill is
 * blended with MULTIPLY, so the page content underneath stays visible.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class HighlightObject extends BaselineObject {
	public HighlightObject(int type, int page) {
		super(type, page);
	}

	@Override
	void drawChildren(Canvas canvas, Rect rt, Paint paint, float scale) {
		paint.setStyle(Paint.Style.FILL);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(rt, paint);
		// PageNoteObjects passes the same paint to every note it draws, so the blend mode is
		// cleared before the next note.
		paint.setXfermode(null);
	}
	public int getDefaultColor(){
		return Color.YELLOW;
	}
}
