/*
 * Text note with one rectangle in page units, font and border settings, and two extra points. load
 * reads attributes and RC/PT children from a DOM node into the fields and rects. save writes the
 * same attributes and children back through an XmlSerializer. draw renders desc inside the first
 * rect. Interactive creation calls addFirstAddPoint and then addMoveAddPoint; save and draw both
 * read rects.get(0), so a rect must exist before either runs.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.PageLayout;
import com.drarorel.android.component.GeneralUtil;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class BaseTextObject extends NoteObject {
	/**
	 * Font size used by draw, where it goes through the same 72 * 100 divisor as the padding and,
	 * in TextBoxObject, the border width.
	 */
	public int FontSize = 1100; // 磅
	/**
	 * Colors are ARGB ints. load forces the alpha byte to 0xFF for both colors even when the
	 * attribute is absent, so after any load the transparent bkColor default becomes opaque.
	 */
	public int BorderColor = Color.parseColor("#ff000000");
	public int BorderWidth = 100;
	public int BorderStyle = 0;
	public int bkColor = Color.parseColor("#00ffffff");
	public int Anchor = 0;

	/**
	 * Corners of the RC rectangle as last read by load; x1 and y1 also hold the press point during
	 * interactive creation.
	 */
	int x1;
	int y1;
	int x2;
	int y2;

	/**
	 * First and second PT points, filled by loadchildren and written back by SaveChildren.
	 */
	int x3;
	int y3;
	int x4;
	int y4;

	public BaseTextObject(int type, int page) {
		super(type, page);
		canSelect = true;
	}

	/**
	 * Adds a square 12800 page units wide centered on the point, without clearing rects; for
	 * (1000, 1000) the square is (-5400, -5400, 7400, 7400).
	 */
	public void setCenterPoint(int x, int y) {
		Rect mRect = new Rect(x - 6400, y - 6400, x + 6400, y
				+ 6400);
		rects.add(mRect);
	}

	/**
	 * The press point is the box's top left; MyView's editor then passes its own size, in page
	 * units, as the second point.
	 */
	@Override
	public void addFirstAddPoint(Point point) {
		x1 = point.x;
		y1 = point.y;
		// Clearing drops any earlier rect, so index 0 in addMoveAddPoint refers to this box.
		rects.clear();
		rects.add(new Rect(x1, y1, x1, y1));
	}

	/**
	 * The argument is a width and height, not a position: with the press at (100, 200) and size
	 * (50, 30) the box becomes (100, 200, 150, 230). addFirstAddPoint must run first so that index
	 * 0 exists.
	 */
	@Override
	public void addMoveAddPoint(Point size) {
		rects.get(0).set(x1, y1, x1 + size.x, y1 + size.y);
	}

	/**
	 * Attribute names shared by load and save, so both sides use the same keys.
	 */
	public static final String KEY_FontSize = "FontSize";
	public static final String KEY_BorderColor = "BorderColor";
	public static final String KEY_BorderWidth = "BorderWidth";
	public static final String KEY_BorderStyle = "BorderStyle";
	public static final String KEY_BbkColor = "bkColor";
	public static final String KEY_Anchor = "Anchor";

	/**
	 * Each PT child fills x3/y3 while x3 is still zero and fills x4/y4 after that, so a third PT
	 * overwrites the second point. A first point with x 0 leaves x3 at zero, and the next PT lands
	 * in x3/y3 again. A PT missing x or y makes getNamedItem return null and the call throws.
	 */
	public void loadchildren(Node pObject) {
		NodeList children = pObject.getChildNodes();
		if (children != null) {
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				String nodeName = child.getNodeName();
				if (nodeName.equals("PT")) {
					NamedNodeMap attrs = child.getAttributes();
					if (x3 == 0) {
						x3 = GeneralUtil.ParseInt(attrs.getNamedItem("x").getNodeValue());
						y3 = GeneralUtil.ParseInt(attrs.getNamedItem("y").getNodeValue());
					} else {
						x4 = GeneralUtil.ParseInt(attrs.getNamedItem("x").getNodeValue());
						y4 = GeneralUtil.ParseInt(attrs.getNamedItem("y").getNodeValue());
					}
				}
			}
		}
	}

	@Override
	public void load(Node pObject) {
		// Common attributes are read by loadProperty first; each key below keeps its field default
		// when it is missing.
		loadProperty(pObject);
		NamedNodeMap attrs = pObject.getAttributes();

		attrs.getNamedItem("LineStyle");

		Node fontSize = attrs.getNamedItem(KEY_FontSize);
		if (fontSize != null)
			FontSize = GeneralUtil.ParseInt(fontSize.getNodeValue());

		Node borderColor = attrs.getNamedItem(KEY_BorderColor);
		if (borderColor != null)
			BorderColor = (int) Long.parseLong(borderColor.getNodeValue(), 16);
		// The hex text is parsed as a long so that eight-digit values such as ffff0000 fit, then
		// narrowed to int. OR-ing the alpha byte turns six-digit ff0000 into opaque red
		// 0xFFFF0000.
		BorderColor |= 0xFF000000;

		Node borderWidth = attrs.getNamedItem(KEY_BorderWidth);
		if (borderWidth != null)
			BorderWidth = GeneralUtil.ParseInt(borderWidth.getNodeValue());

		Node borderStyle = attrs.getNamedItem(KEY_BorderStyle);
		if (borderStyle != null)
			BorderStyle = GeneralUtil.ParseInt(borderStyle.getNodeValue());

		Node bkcolor = attrs.getNamedItem(KEY_BbkColor);
		if (bkcolor != null)
			bkColor = (int) Long.parseLong(bkcolor.getNodeValue(), 16);
		bkColor |= 0xFF000000;

		Node anchor = attrs.getNamedItem(KEY_Anchor);
		if (anchor != null)
			Anchor = GeneralUtil.ParseInt(anchor.getNodeValue());

		NodeList children = pObject.getChildNodes();
		if (children != null) {
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				String nodeName = child.getNodeName();
				// Each RC child overwrites all four corners, so the last RC wins. Without any RC
				// the rect is built from the current x1..y2 values.
				if (nodeName.equals("RC")) {
					attrs = child.getAttributes();
					x1 = GeneralUtil.ParseInt(attrs.getNamedItem("l").getNodeValue());
					y1 = GeneralUtil.ParseInt(attrs.getNamedItem("t").getNodeValue());
					x2 = GeneralUtil.ParseInt(attrs.getNamedItem("r").getNodeValue());
					y2 = GeneralUtil.ParseInt(attrs.getNamedItem("b").getNodeValue());
				}
			}
			// The rect is appended, not set, so loading into an object that already has rects puts
			// this box after them, while draw and save keep reading index 0.
			Rect mRect = new Rect(x1, y1, x2, y2);
			rects.add(mRect);

			// Walks the children a second time to collect the PT points.
			loadchildren(pObject);
		}
	}

	/**
	 * Always writes exactly two PT elements, x3/y3 then x4/y4, even when both are zero;
	 * loadchildren reads them back in the same order. An IOException is rethrown unchecked, so
	 * save's IOException handler does not catch it.
	 */
	public void SaveChildren(XmlSerializer serializer) {
		try {
			serializer.text("\n");
			serializer.startTag("", "PT");
			serializer.attribute("", "x", Integer.toString(x3));
			serializer.attribute("", "y", Integer.toString(y3));
			serializer.endTag("", "PT");

			serializer.text("\n");
			serializer.startTag("", "PT");
			serializer.attribute("", "x", Integer.toString(x4));
			serializer.attribute("", "y", Integer.toString(y4));
			serializer.endTag("", "PT");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	public void save(XmlSerializer serializer) {
		// Attributes can only be added while the start tag is still open, so all of them are
		// written before the first text or child tag.
		saveProperty(serializer);
		try {
			serializer.attribute("", KEY_FontSize,
					Integer.toString(FontSize));

			// toHexString gives eight digits for an opaque color, e.g. ffff0000, which load parses
			// back to the same int.
			serializer.attribute("", KEY_BorderColor,
					Integer.toHexString(BorderColor & 0xFFFFFFFF));

			serializer.attribute("", KEY_BorderWidth,
					Integer.toString(BorderWidth));

			serializer.attribute("", KEY_BorderStyle,
					Integer.toString(BorderStyle));

			serializer.attribute("", KEY_BbkColor,
					Integer.toHexString(bkColor & 0xFFFFFFFF));

			serializer.attribute("", KEY_Anchor, Integer.toString(Anchor));

			serializer.text("\n");
			serializer.startTag("", "RC");
			// Only the first rect is stored as RC.
			Rect rc = rects.get(0);

			serializer.attribute("", "l", Integer.toString(rc.left));

			serializer.attribute("", "t", Integer.toString(rc.top));

			serializer.attribute("", "r", Integer.toString(rc.right));

			serializer.attribute("", "b", Integer.toString(rc.bottom));
			serializer.endTag("", "RC");
			SaveChildren(serializer);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point scroll, float scale) {
		super.draw(canvas, paint, scroll, scale);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);

		// FontSize and padding both go through mulDiv with the 72 * 100 divisor, so they share one
		// unit.
		float textSize = PageLayout.mulDiv(FontSize, scale, 72 * 100);
		paint.setTextSize(textSize);

		paint.setStrokeWidth(1);
		paint.setFakeBoldText(false);

		Rect rect = PointtoDP(rects.get(0), scale);// 原始
		rect.offset(scroll.x, scroll.y);

		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float padding = PageLayout.mulDiv(200, scale, 72 * 100);
		// fontMetrics.top is negative, so -top + bottom is the line height from top to bottom; the
		// baseline goes that far below rect.top, raised by the padding.
		float yOffset = -fontMetrics.top + fontMetrics.bottom - padding;
		float x = rect.left + padding;
		float y = rect.top + yOffset;

		canvas.drawText(desc, x, y, paint);
		drawSelectResizeBox(canvas, paint, rect);
	}
}
