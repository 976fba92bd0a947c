/*
 * Borderless text note that keeps BaseTextObject's loading, saving and drawing, with black as its
 * default text color.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Color;

public class FreeTextObject extends BaseTextObject {

	public FreeTextObject(int type, int page) {
		super(type, page);
		canSelect = true;
	}
	@Override
	public int getDefaultColor(){
		return Color.BLACK;
	}
}
