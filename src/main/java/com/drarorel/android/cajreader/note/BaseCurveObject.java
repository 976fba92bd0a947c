/*
 * Stores freehand ink as a list of strokes in mCurves, each a list of page points, plus a bounding
 * box x1..y2 that grows as points arrive. Live input calls addFirstAddPoint to open a stroke,
 * addMoveAddPoint to extend it and refresh rects, and endAddPoint to flush mPoints and drop the
 * pen preview. Loading appends to mPoints, which is the stroke being stored, and save writes every
 * stroke back in the same PT1/PT form. draw joins consecutive points of each stroke, then of
 * mPoints, then draws one segment toward the pen point, all with multiply blending.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.Log;

import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.component.GeneralUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class BaseCurveObject extends NoteObject {

	private static final String TAG = "CurveObject";
	/**
	 * Counts points of strokes moved in by addCurve; pointCount adds the pending mPoints on top.
	 */
	private int mPointCount = 0;
	private ArrayList<Point> mPoints = new ArrayList<Point>();
	/**
	 * Holds at most one point, the latest pen position, since addPointPen clears it before adding.
	 */
	private ArrayList<Point> mPointsPen = new ArrayList<Point>();
	private ArrayList<ArrayList<Point>> mCurves = new ArrayList<ArrayList<Point>>();
	/**
	 * Bounding box in page units; starting at MAX_VALUE/MIN_VALUE lets the first point set both
	 * sides.
	 */
	private int x1, y1, x2, y2;
	/**
	 * Half-width of the square around a tapped point in deletePoint; e.g. a tap at (1000, 1000)
	 * matches stroke points with x and y from 800 to 1200.
	 */
	int cachepoint = 200;

	public BaseCurveObject() {
		super(7, Color.RED);
		canSelect = true;
		x1 = y1 = Integer.MAX_VALUE;
		x2 = y2 = Integer.MIN_VALUE;
	}

	public BaseCurveObject(int noteIndex, int noteColor) {
		super(noteIndex, noteColor);
		canSelect = true;
		x1 = y1 = Integer.MAX_VALUE;
		x2 = y2 = Integer.MIN_VALUE;
	}
	
	@Override
	public void deletePoint(Point pt){
		for (int i = 0; i < mCurves.size(); i++) {
			ArrayList<Point> tmpCur = mCurves.get(i);
			for(int j = 0;j < tmpCur.size();j++){
				Point mp = tmpCur.get(j);
				// Removes the first stroke that has any point inside the square, then stops, so
				// each call removes at most one stroke; the bounding box is left as it was.
				if(mp.x <= pt.x+cachepoint && mp.x >= pt.x-cachepoint && mp.y <= pt.y+cachepoint && mp.y >= pt.y-cachepoint){
					mCurves.remove(tmpCur);
					return;
				}
			}
		}
	}

	public void addPoint(Point pt) {
		mPoints.add(pt);
		
		if (pt.x < x1)
			x1 = pt.x;
		if (pt.y < y1)
			y1 = pt.y;
		if (pt.x > x2)
			x2 = pt.x;
		if (pt.y > y2)
			y2 = pt.y;
	}

	@Override
	public void addPointPen(Point pt) {
		mPointsPen.clear();
		mPointsPen.add(pt);
	}

	@Override
	public void addFirstAddPoint(Point pt) {
		ArrayList<Point> newLine = new ArrayList<Point>();
		newLine.add(pt);
		MyLog.Log("point563:"+pt.toString());
		// The new list becomes the last stroke, which addMoveAddPoint extends; the point does not
		// go into mPoints.
		mCurves.add(newLine);
		x1 = pt.x;
		y1 = pt.y;
	}

	@Override
	public void addMoveAddPoint(Point pt) {
		/*获取包含此曲线的矩形*/
		if (pt.x < x1)
			x1 = pt.x;
		if (pt.y < y1)
			y1 = pt.y;
		if (pt.x > x2)
			x2 = pt.x;
		if (pt.y > y2)
			y2 = pt.y;
		// Requires addFirstAddPoint to have opened a stroke; with mCurves empty, get(-1) throws.
		ArrayList<Point> curLine = mCurves.get(mCurves.size() - 1);
		curLine.add(pt);
		// rects is reduced to one rect, the current box, so the inherited rects track the drawing
		// as it grows.
		rects.clear();
		rects.add(bounds());
	}

	public void clear() {
		mPointsPen.clear();
		mCurves.clear();
	}

	public void deletePointPen() {
		mPointsPen.clear();
	}

	@Override
	public void endAddPoint() {
		addCurve();
		deletePointPen();
	}

	public void addCurve() {
		// Lists of fewer than two points are dropped. The list itself is stored, so a fresh
		// mPoints is assigned afterwards to keep later addPoint calls from changing a stored
		// stroke.
		if (mPoints.size() >= 2) {
			mCurves.add(mPoints);
			mPointCount += mPoints.size();
		}
		int i = 0;
		for (i = 0; i < mPoints.size(); i++) {
		}
		mPoints = new ArrayList<Point>();
	}

	public int pointCount() {
		return mPointCount + mPoints.size();
	}

	@Override
	public boolean hitTest(Point pt) {
		// Hit testing uses the bounding box, not distance to the lines; with no points the box is
		// inverted and Rect.contains returns false.
		return bounds().contains(pt.x, pt.y);
	}

	/**
	 * Curves cannot be moved, resized or centered, and -1 reports that no resize handle was hit.
	 */
	@Override
	public void moveOrResize(int offsetx, int offsety, int handle) {

	}

	@Override
	public void setCenterPoint(int PageX, int PageY) {

	}

	@Override
	public int resizeBoxHitTest(int x, int y, float zoomrate) {
		return -1;
	}

	@Override
	public Rect bounds() {
		Rect rc = new Rect();
		rc.set(x1, y1, x2, y2);
		Log.d(TAG, "Bound:" + rc.toShortString());
		return rc;
	}

	private void loadPoint(NodeList nl) {
		if (nl != null) {
			for (int j = 0, nLen = nl.getLength(); j < nLen; j++) {
				Node node = nl.item(j);
				// Each PT1 list is both added to mCurves and made mPoints, so addPoint writes
				// straight into the stored stroke while widening the box.
				if (node.getNodeName().equals("PT1")) {
					mPoints = new ArrayList<Point>();
					mCurves.add(mPoints);
					for (int k = 0, nLen1 = node.getChildNodes().getLength(); k < nLen1; k++) {
						Node node2 = node.getChildNodes().item(k);
						if (node2.getNodeName().equals("PT")) {
							NamedNodeMap attr = node2.getAttributes();
							int x = GeneralUtil.ParseInt(attr.getNamedItem("x")
									.getNodeValue());
							int y = GeneralUtil.ParseInt(attr.getNamedItem("y")
									.getNodeValue());
							addPoint(new Point(x, y));
						}
					}
				}
				
				// The RC corner only widens the box; it is not added to any curve.
				if (node.getNodeName().equals("RC")) {
					NamedNodeMap attr = node.getAttributes();
					int x = GeneralUtil.ParseInt(attr.getNamedItem("l")
							.getNodeValue());
					int y = GeneralUtil.ParseInt(attr.getNamedItem("t")
							.getNodeValue());
					x1 = Math.min(x1, x);
					y1 = Math.min(y1, y);
					x2 = Math.max(x2, x);
					y2 = Math.max(y2, y);
				}
			}
			// A fresh list keeps the last loaded stroke from being drawn a second time by draw's
			// mPoints pass.
			mPoints = new ArrayList<Point>();
		}
	}

	@Override
	public void load(Node node) {
		loadProperty(node);
		NodeList nl = node.getChildNodes();
		if (nl != null)
			loadPoint(nl);
	}

	@Override
	public void save(XmlSerializer xmlSerializer) {
		saveProperty(xmlSerializer);
		try {
			xmlSerializer.text("\n");
			// No RC element is written, so on load the box is rebuilt from the points alone.
			Iterator<ArrayList<Point>> iter = mCurves.iterator();
			while (iter.hasNext()) {
				ArrayList<Point> nl = iter.next();
				xmlSerializer.startTag("", "PT1"); // 节点
				Iterator<Point> iter2 = nl.iterator();
				while (iter2.hasNext()) {
					Point pt = iter2.next();
					xmlSerializer.startTag("", "PT");
					xmlSerializer.attribute("", "x", Integer.toString(pt.x));
					xmlSerializer.attribute("", "y", Integer.toString(pt.y));// 向节点添加值
					xmlSerializer.endTag("", "PT"); // 结束节点
					xmlSerializer.text("\n");
				}
				xmlSerializer.endTag("", "PT1");
				xmlSerializer.text("\n");
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point point, float zoomrate) {
		super.draw(canvas, paint, point, zoomrate);
		Log.d("MyView", "cc:进来了");
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(NoteObject.PointtoDP(LineWidth, zoomrate));
		Xfermode old = paint.getXfermode();
		// MULTIPLY darkens the page under the ink instead of covering it; the old mode is restored
		// at the end because the paint is shared.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		Iterator<ArrayList<Point>> iter = mCurves.iterator();
		while (iter.hasNext()) {
			ArrayList<Point> pts = iter.next();
			
			Log.d("MyView", "cc:进来了1");
			// A one-point stroke fetches its point but draws no segment.
			Point ptPrev = pts.get(0);
			int x0 = PointtoDP(ptPrev.x, zoomrate) + point.x;
			int y0 = PointtoDP(ptPrev.y, zoomrate) + point.y;
			int i = 1;
			while (i < pts.size()) {
				Point ptCurr = pts.get(i);
				int x1 = PointtoDP(ptCurr.x, zoomrate) + point.x;
				int y1 = PointtoDP(ptCurr.y, zoomrate) + point.y;
				canvas.drawLine(x0, y0, x1, y1, paint);
				x0 = x1;
				y0 = y1;
				i++;
			}
		}
		int lastx = 0;
		int lasty = 0;
		// lastx and lasty keep the final screen point of the pending stroke; they stay 0 when it
		// has fewer than two points, which skips the pen preview below.
		if (mPoints.size() >= 2) {
			Point ptPrev = mPoints.get(0);
			Log.d("MyView", "cc:进来了2");
			int x0 = PointtoDP(ptPrev.x, zoomrate) + point.x;
			int y0 = PointtoDP(ptPrev.y, zoomrate) + point.y;
			int i = 1;
			while (i < mPoints.size()) {
				Point ptCurr = mPoints.get(i);
				int x1 = PointtoDP(ptCurr.x, zoomrate) + point.x;
				int y1 = PointtoDP(ptCurr.y, zoomrate) + point.y;
				canvas.drawLine(x0, y0, x1, y1, paint);
				x0 = x1;
				y0 = y1;
				i++;
				lastx = x0;
				lasty = y0;
			}
		}

		if (mPointsPen.size() >= 1 && lastx != 0 && lasty != 0) {
			System.out.println("画预测笔记了");
			Point pt = mPointsPen.get(0);
			canvas.drawLine(lastx, lasty, PointtoDP(pt.x, zoomrate) + point.x,
					PointtoDP(pt.y, zoomrate) + point.y, paint);
		}
		paint.setXfermode(old);
	}

	@Override
	public void sort() {
	}

}
