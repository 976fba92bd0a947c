/*
 * Shows a text selection held as one rectangle per line in the inherited rects list. It draws a
 * multiply-blended light blue fill plus begin and end anchor images, and hit-tests those anchors.
 * Geometry is scaled with PointtoDP at the current zoom, and draw also shifts it by the viewport.
 * loadAnchorImage must run before draw, since draw uses the static drawables. Every method reads
 * rects.get(0), so the list must not be empty.
 */
package com.drarorel.android.cajreader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.drarorel.android.cajreader.note.NoteObject;

public class SelectedTextObject extends NoteObject {
	
	/**
	 * Shared by all instances and set once by loadAnchorImage.
	 */
	private static Drawable mLeft;
	private static Drawable mRight;

	private int mSelectWordPos;
	
	public int getSelectWordPos() {
		return mSelectWordPos;
	}

	public void setSelectWordPos(int selectWordPos) {
		this.mSelectWordPos = selectWordPos;
	}

	public SelectedTextObject() {
		super(11, Color.argb(0xFF, 30, 110, 255));
	}
	
	/**
	 * The first rect is the top line and the last rect is the bottom line; these getters return
	 * unscaled coordinates, unlike anchorHitTest and draw.
	 */
	public Point getTopLeftPoint() {
		return new Point(rects.get(0).left, rects.get(0).top);
	}

	public int getBottomLineHeight() {
		return rects.get(rects.size()-1).height();
	}

	public int getTopLineHeight() {
		return rects.get(0).height();
	}

	public Point getBottomRightPoint() {
		return new Point(rects.get(rects.size()-1).right, rects.get(rects.size()-1).bottom);
	}
	
	public static void loadAnchorImage(Context context){
		// Checking only mLeft guards both drawables, because they are always assigned together.
		if (mLeft == null) {
			mLeft = context.getResources().getDrawable(R.drawable.caj_l_textselect_begin);
			mRight = context.getResources().getDrawable(R.drawable.caj_l_textselect_end);
		}
	}

	// 0:top, 1:bottom, -1:not anchor
	public int anchorHitTest(int x, int y, float zoom){
		// The top zone is a square of side text_select_anchor_hittest_width just above and left of
		// the first rect's top-left corner. For example, width 40 with left 100 and top 200 gives
		// (60,160)-(100,200). Top is tested first, so it wins where the zones overlap. x and y are
		// compared without any viewport offset.
		Rect l = PointtoDP(rects.get(0), zoom);
		Rect rect = new Rect();
		rect.top = l.top - StaticData.text_select_anchor_hittest_width;
		rect.bottom = l.top;
		rect.left = l.left - StaticData.text_select_anchor_hittest_width;
		rect.right = l.left;
		if (rect.contains(x, y)) 
			return 0;
		// With only one rect, the bottom zone is placed below and right of that same rect's
		// bottom-right corner.
		l = rects.size() > 1 ? PointtoDP(rects.get(rects.size()-1), zoom) : l;
		rect.bottom = l.bottom + StaticData.text_select_anchor_hittest_width;
		rect.top = l.bottom;
		rect.right = l.right + StaticData.text_select_anchor_hittest_width;
		rect.left = l.right;
		if (rect.contains(x, y)) 
			return 1;
		return -1;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint, Point viewPort, float zoom) {
		super.draw(canvas, paint, viewPort, zoom);		
		paint.setColor(Color.parseColor("#B3D7FE"));
		paint.setStyle(Paint.Style.FILL);
		// MULTIPLY keeps the text under the fill visible; the xfermode is cleared afterwards so
		// later users of the shared paint draw normally.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		for(int i=0;i<rects.size();i++){
			Rect rect = PointtoDP(rects.get(i), zoom);
			rect.offset(viewPort.x, viewPort.y);
			canvas.drawRect(rect, paint);
		}
		paint.setXfermode(null);

		// draw anchor
		int margin = StaticData.text_select_anchor_width / 2;
		int overlap = StaticData.text_select_anchor_width / 4;
		Rect rect = PointtoDP(rects.get(0), zoom);
		rect.offset(viewPort.x, viewPort.y);
		Rect hit = new Rect(rect);
		hit.right = hit.left + overlap;
		hit.left -= margin;
		hit.bottom = hit.top;
		hit.top = hit.bottom - StaticData.text_select_anchor_width;
		mLeft.setBounds(hit);
		mLeft.draw(canvas);

		if (rects.size() > 1) {
			rect = PointtoDP(rects.get(rects.size()-1), zoom);
			rect.offset(viewPort.x, viewPort.y);
		}
		// The end anchor mirrors this below the last rect's bottom-right corner, and reuses the
		// first rect when there is only one.
		hit = new Rect(rect);
		hit.left = hit.right - overlap;
		hit.right += margin;
		hit.top = hit.bottom;
		hit.bottom += StaticData.text_select_anchor_width;
		mRight.setBounds(hit);
		mRight.draw(canvas);
	}
	
}
