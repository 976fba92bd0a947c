/*
 * Places an annotation as a square centered on a page point and keeps it as the first entry of the
 * inherited rects list. setCenterPoint and load both build the square from a point. save writes
 * only its center back as a PT element. draw scales the square by the zoom rate, shifts it by the
 * view origin and fills it with the shared icon, adding a dashed blue outline when the annotation
 * is selected.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.NdList;
import com.drarorel.android.component.GeneralUtil;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public class AnnotationObject extends NoteObject {
	public AnnotationObject(int noteIndex, int noteColor) {
		super(noteIndex, noteColor);
		canSelect = true;
	}
	/**
	 * Shared by every annotation; while it is null, draw paints no icon but still outlines a
	 * selected annotation.
	 */
	public static Bitmap icon;

	@Override
	public void setCenterPoint(int PageX, int PageY) {
		// The square reaches 2400 units each way; e.g. (5000, 3000) gives left 2600, top 600,
		// right 7400, bottom 5400. It is appended, so only the first rect is used by the other
		// methods.
		Rect rect = new Rect(PageX - 240 * 10, PageY - 240 * 10, PageX + 240
				* 10, PageY + 240 * 10);
		rects.add(rect);

	}

	@Override
	public int resizeBoxHitTest(int x, int y, float zoomrate) {
		// Returns 8 for any point inside the zoomed square and -1 otherwise. x and y must be
		// unshifted view coordinates, because draw adds the origin offset but this test does not.
		if (PointtoDP(rects.get(0), zoomrate).contains(x, y))
			return 8;
		return -1;
	}

	@Override
	public void load(Node node) {
		// 新添加的批注
		loadProperty(node);
		NdList ndl = new NdList(node.getChildNodes());
		// 添加节点X，Y坐标
		Node nodep = ndl.item(0);

		// Only the first child is examined; if it is missing or is not PT, no rect is added.
		if ((nodep != null) && nodep.getNodeName().equals("PT")) {
			NamedNodeMap attr = nodep.getAttributes();
			int x = GeneralUtil.ParseInt(attr.getNamedItem("x").getNodeValue());
			int y = GeneralUtil.ParseInt(attr.getNamedItem("y").getNodeValue());
			rects.add(new Rect(x - 240 * 10, y - 240 * 10, x + 240 * 10, y
					+ 240 * 10));
		}
	}

	@Override
	public void save(XmlSerializer xmlSerializer) {
		saveProperty(xmlSerializer);
		if (rects != null && rects.size() >= 1){
			try {
				xmlSerializer.startTag("", "PT");
				xmlSerializer.attribute("", "x",
						Integer.toString(rects.get(0).centerX()));
				xmlSerializer.attribute("", "y",
						Integer.toString(rects.get(0).centerY()));
				xmlSerializer.endTag("", "PT");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point point, float zoomrate) {
		super.draw(canvas, paint, point, zoomrate);
		if (rects == null || rects.size() < 1)
			return;
		Rect rect = PointtoDP(rects.get(0), zoomrate);
		rect.offset(point.x, point.y);
		if (icon != null) {
			// 画批注图标
			canvas.drawBitmap(icon, null, rect, paint);
		}
		if (isSelected) {
			paint.setColor(Color.BLUE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setPathEffect(new DashPathEffect(new float[] { 10, 5, 8, 5 },
					0));
			paint.setStrokeWidth(1);
			// A negative inset grows the outline 10 pixels past the icon on each side.
			rect.inset(-10, -10);
			canvas.drawRect(rect, paint);
			paint.setPathEffect(null);
		}
	}

	@Override
	public int getDefaultColor() {
		return Color.BLUE;
	}

}
