/*
 * Curve note with BaseCurveObject's behavior and red as its default color.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Color;

public class CurveObject extends BaseCurveObject {
	public CurveObject() {
		super(7, Color.RED);
	}

	public CurveObject(int type, int page) {
		super(type, page);
	}
	public int getDefaultColor(){
		return Color.RED;
	}
}
