/*
 * Curve note with BaseCurveObject's behavior and red as its default color, kept as its own type.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Color;

public class MarkCurveObject extends BaseCurveObject {
	public MarkCurveObject() {
		super(7, Color.RED);
	}

	public MarkCurveObject(int type, int page) {
		super(type, page);
	}

	public int getDefaultColor() {
		return Color.RED;
	}
}
