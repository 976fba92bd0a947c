/*
 * Holds one annotation on a document page: its type code, page, color, author, id, text and the
 * rectangles it covers, plus hooks that subclasses fill in for drawing and point editing.
 * createNoteObject turns a type code into the matching subclass, and load and save move one note's
 * fields to and from an Item element, with the fields as attributes and each rectangle as an RC
 * child. The static loaders parse a notes XML file into a flat list and, optionally, into per-page
 * buckets. saveNoteList writes the same layout back through a temporary file. The PointtoDP and
 * DPtoPoint helpers convert stored coordinates for screen hit-testing and for drawing the resize
 * handles, which act only on the first rectangle.
 */
package com.drarorel.android.cajreader.note;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;

import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajreader.PageLayout;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.StaticData;
import com.drarorel.android.cajreader.inteface.InterNoteObject;
import com.drarorel.android.cajreader.utils.SharedPreferencesUtils;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.listener.PublicNoteListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class NoteObject implements InterNoteObject<NoteObject>{
	
	private static final String TAG = "NoteObject";
	
	/**
	 * Defaults to 100, and loadProperty never lowers it below 100. It is written back as the Width
	 * attribute.
	 */
	public int LineWidth = 100 ;
	
	/**
	 * Attribute name used both to read and to write syncTime, so the two directions stay in step.
	 */
	protected final String SYNCTIME = "syncTime";
	
	//注释类型
	protected int type;
	
	//注释页的位置
	protected int page;
	
	//注释时间
	protected String date;
	//注释内容
	protected String desc;
	
	protected String title;
	
	//注释颜色
	protected int color;
	
	//作者名字
	protected String author;
	
	//注释唯一id
	protected String id;
	
	/**
	 * Stamped with the current time by update() or read from the syncTime attribute. saveProperty
	 * writes it only when it is non-null.
	 */
	private String syncTime;
	
	//注释所占的区域
	protected List<Rect> rects = new ArrayList<Rect>();
	
	/**
	 * Nothing in this class sets it to true.
	 */
	protected boolean canSelect = false;
	protected boolean isSelected = false;

	
	/**
	 * getTypeString, getNoteType(String) and createNoteObject all map these codes. XOB_MK,
	 * XOB_LINK and XOB_TEXT have no name or subclass there, so such notes cannot round-trip
	 * through XML.
	 */
	public static final int XOB_UNKNOWN = -1; //未知对象
	public static final int XOB_BOOKMARK = 0; //书签对象
	public static final int XOB_HIGHLIGHT = 1; //高亮对象
	public static final int XOB_CROSSOUT = 2; //跨行对象
	public static final int XOB_UNDERLINE = 3; //下划线对象
	public static final int XOB_LINE = 4; //线条对象
	public static final int XOB_NOTE = 5; //注解对象
	public static final int XOB_MK = 6; //标志对象
	public static final int XOB_CURVE = 7; //曲线对象
	static final int XOB_LINK = 8; //链接对象
	public static final int XOB_RECTANGLE = 9; //矩形
	public static final int XOB_ELLIPSE = 10; //椭圆
	public static final int XOB_TEXT = 11; //文本
	public static final int XOB_MARKERCURVE = 12;
	public static final int XOB_FREETEXT = 13;
	public static final int XOB_TEXTBOX = 14;
	public static final int XOB_ARROWTEXTBOX = 15;
	public static final int XOB_WAVYLINE = 16;
	
	/**
	 * Attribute names on each Item element. Page is the only one loadProperty requires.
	 */
	public static final String Attr_Page = "Page";
	public static final String Attr_Type = "Type";
	public static final String Attr_Date = "Date";
	public static final String Attr_Color = "Color";
	public static final String Attr_Title = "Title";
	public static final String Attr_Author = "Author";
	public static final String Attr_id = "id";
	public static final String Attr_DescText = "DescText";
	public static final String Attr_ReadOnly = "ReadOnly";
	public  static final String Attr_LineWidth=	"Width";
	//所需显示的标注类型
	private static final int[] SUPPORT_NOTE = new int[]{XOB_HIGHLIGHT,XOB_UNDERLINE,XOB_CROSSOUT,
			XOB_CURVE,XOB_LINE,XOB_RECTANGLE,XOB_ELLIPSE,XOB_MARKERCURVE,XOB_FREETEXT,XOB_TEXTBOX,XOB_ARROWTEXTBOX,XOB_BOOKMARK};


	public int getColor() {
		return color;
	}
	
	
	@Override
	public String toString() {
		return "NoteObject [SYNCTIME=" + SYNCTIME + ", color="
				+ color + ", type=" + type + ", page=" + page + ", date="
				+ date + ", desc=" + desc + ", author=" + author + ", id="
				+ id + ", syncTime=" + getSyncTime() + ", rects=" + rects
				+ ", canSelect=" + canSelect + "]";
	}


	@Override
	public int getNoteType(){
		return type;
	}
	@Override
	public int getPage(){
		return page;
	}
	@Override
	public String getTitle(){
		return title;
	}
	
	@Override
	public String getDes(){
		return desc;
	}
	@Override
	public String getShowTime(){
		return getModifyDate();
	}
	
	public String getDesc() {
		return desc;
	}


	@Override
	public String getId() {
		return id;
	}


	public String getDate() {
		return date;
	}


	/**
	 * Also stores the color under the runtime class's simple name, so the next note of the same
	 * subclass starts with this color.
	 */
	public void setColor(int color) {
		SharedPreferencesUtils.put(getClass().getSimpleName(), color);
		this.color = color;
	}


	public void setPage(int page) {
		this.page = page;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public void setDesc(String desc) {
		this.desc = desc;
	}


	/**
	 * The color argument is not read. The color comes from SharedPreferences keyed by the
	 * subclass's simple name, and a stored 0 counts as unset, so getDefaultColor(), including any
	 * subclass override, is written first. Each new note gets today's date and a 16-character
	 * random id.
	 */
	public NoteObject(int type,int color) {
		this.type = type;
		this.date = GeneralUtil.getTodayString();
		this.id = GeneralUtil.randomString(16);
		
		// 确保初始化时有默认颜色存在
		if(SharedPreferencesUtils.getInt(getClass().getSimpleName()) == 0)
			SharedPreferencesUtils.put(getClass().getSimpleName(), getDefaultColor());
		this.color = SharedPreferencesUtils.getInt(getClass().getSimpleName());
	}
	
	
	/**
	 * The log prints the first rectangle in the list, not the one just added.
	 */
	public void addRect(Rect rect) {
		rects.add(rect);
		MyLog.Log("addRect: rect rects.get0后:"+rects.get(0).toString());
	}
	/**
	 * Appends to the list rather than replacing it. Call ClearRects first to replace the contents.
	 */
	public void setRects(List<Rect> rect){
		rects.addAll(rect);
	}
	/**
	 * 清空List
	 */
	public void ClearRects(){
		rects.clear();
	}

	/**
	 * Returns the live list, so callers that change it change this note.
	 */
	public List<Rect> getRects() {
		return rects;
	}
	
	public boolean isSelected() {
		return isSelected;
	}
	
	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}
	

	public boolean canSelect() {
		return canSelect;
	}


	/**
	 * Marks the note as changed by stamping syncTime, which saveProperty then writes out.
	 */
	public void update() {
		setSyncTime(GeneralUtil.getTodayStringTimeMillis());
	}


	/**
	 * Gives the inverse of getNoteType(String), and the result is written as the Type attribute.
	 * An unmapped code gives "", which reads back as -1, for which createNoteObject returns null,
	 * so the loaders drop that note.
	 */
	public String getTypeString() {

		switch (type) {
		case XOB_LINE:
			return "Line";

		case XOB_RECTANGLE:
			return "Rectangle";

		case XOB_ELLIPSE:
			return "Ellipse";
			
		case XOB_CURVE:
			return "Curve";
			
		case XOB_HIGHLIGHT:
			return "Highlight";

		case XOB_UNDERLINE:
			return "Underline";

		case XOB_CROSSOUT:
			return "Crossout";

		case XOB_BOOKMARK:
			return "Bookmark";

		case XOB_NOTE:
			return "Note";
		case XOB_MARKERCURVE:
			return "MarkerCurve";
		case XOB_FREETEXT:
			return "FreeText";
		case XOB_TEXTBOX:
			return "TextBox";
		case XOB_ARROWTEXTBOX:
			return "ArrowTextBox";
		case XOB_WAVYLINE:
			return "WavyLine";
		}

		return "";
	}
	/**
	 * Localized label for the type. Codes without a case fall back to text_empty.
	 */
	public int getTypeStringResId(){
		
		switch (type) {
		case XOB_LINE:
			return  R.string.text_line;
			
		case XOB_RECTANGLE:
			return R.string.text_rectangle;
			
		case XOB_ELLIPSE:
			return R.string.text_ellipse;
		
		case XOB_CURVE:
			return R.string.text_curve;
			
		case XOB_HIGHLIGHT:
			return R.string.text_highlight;
			
		case XOB_UNDERLINE:
			return R.string.text_underline;
			
		case XOB_CROSSOUT:
			return R.string.text_strikethrough;
			
		case XOB_BOOKMARK:
			return R.string.text_bookmark;

		case XOB_NOTE:
			return R.string.text_note;
		case XOB_MARKERCURVE:
			return R.string.text_curvemark;
		case XOB_FREETEXT:
			return R.string.text_freetext;
		case XOB_TEXTBOX:
			return R.string.text_textbox;
		case XOB_ARROWTEXTBOX:
			return R.string.text_arrowtextbox;
		case XOB_WAVYLINE:
			return R.string.text_wavyline;
		}
		
		return R.string.text_empty;
	}

	/**
	 * Each copy is sorted before the union, because Rect.union ignores a rect whose left > right
	 * or top > bottom. The test uses the union of all rectangles, not each one alone. For example,
	 * rects (10,10,20,20) and (30,5,40,15) give the union (10,5,40,20), so the point (25,12) hits
	 * even though it lies in the gap. The point must be in the same units as rects, and contains
	 * excludes the right and bottom edges.
	 */
	public boolean hitTest(Point point){
		// 以所有区域的并集做命中判断
		if(rects.size() > 0){
			MyLog.Log("point123:"+point.toString());
			Rect rect1 = null;
			for(int i = 0 ; i < rects.size(); i ++){
				// A shape dragged left or up keeps its rect unsorted.
				Rect rect = new Rect(rects.get(i));
				rect.sort();
				MyLog.Log("rects  item123"+rect.toString());
				if(null == rect1)
					rect1 = new Rect(rect);
				else
					rect1.union(rect);
			}
			boolean contains =rect1.contains(point.x, point.y);
            MyLog.Log("rect1.contains(point.x, point.y)?"+contains);
            return contains;
		}
		return false;
	}

	
	/**
	 * Unlike hitTest, this does not sort. The first rect is copied as is, but union skips any
	 * later rect that is empty or unsorted. An empty list gives (0,0,0,0).
	 */
	public android.graphics.Rect bounds() {
		Rect rect = new Rect();
		
		if(rects.size() > 0){
			for(int i = 0; i < rects.size(); i++){
				Rect rect2 = rects.get(i);
				if(i == 0)
					rect.set(rect2);
				else
					rect.union(rect2);
			}
		}
		return rect;
	}

	/**
	 * The methods from here to draw are no-op hooks for subclasses that collect points or draw
	 * themselves.
	 */
	public void addFirstAddPoint(Point point) {
	}
	
	public void addMoveAddPoint(Point point) {
	}
	public void addPointPen(Point point) {
	}
	
	public void deletePoint(Point disupPoint) {
	}
	public void endAddPoint() {
	}


	public void setCenterPoint(int x, int y) {
	}
	
	public void draw(Canvas canvas, Paint paint, Point offset, float scale) {
	}

	/**
	 * Only the constructor uses it, when no color is stored yet for the subclass.
	 */
	public int getDefaultColor() {
		return Color.YELLOW;
	}

	/**
	 * Reads every RC child's l, t, r and b attributes and appends one rect each, without clearing
	 * the existing list. An RC that lacks any of the four attributes causes a
	 * NullPointerException.
	 */
	public void loadRect(Node node) {
		NodeList rcnodes = node.getChildNodes();
		if(rcnodes != null){
			for(int i = 0 ; i < rcnodes.getLength(); i ++ ){
				Node nde = rcnodes.item(i);
				if(nde.getNodeName().equals("RC")){
					NamedNodeMap  attrmap = nde.getAttributes();
					int l = GeneralUtil.ParseInt(attrmap.getNamedItem("l").getNodeValue());
					int t = GeneralUtil.ParseInt(attrmap.getNamedItem("t").getNodeValue());
					int r = GeneralUtil.ParseInt(attrmap.getNamedItem("r").getNodeValue());
					int b = GeneralUtil.ParseInt(attrmap.getNamedItem("b").getNodeValue());
					
					Rect rect = new Rect(l, t, r, b);
					rects.add(rect);
				}
			}
		}
	}

	/**
	 * Properties are read first and rects second. The rects are loaded even when loadProperty
	 * returns early for a missing Page.
	 */
	public void load(Node node) {
		loadProperty(node);
		loadRect(node);
	}
	
	/**
	 * The order is required: XmlSerializer rejects attribute() once child content has been
	 * written, so saveRect must come after saveProperty.
	 */
	public void save(XmlSerializer xml){
		saveProperty(xml);
		saveRect(xml);
	}

	/**
	 * The Type attribute is not read here, because the caller already chose the subclass from it.
	 * Without Page, every later attribute is skipped and the fields keep their constructor values.
	 */
	public void loadProperty(Node node){
		NamedNodeMap attrmap = node.getAttributes();
		
		Node attr = attrmap.getNamedItem(Attr_Page);
		if(attr == null)
			return ;
		page = GeneralUtil.ParseInt(attr.getNodeValue());
		
		Node aurhor = attrmap.getNamedItem(Attr_Author);
		if(aurhor != null)
			author = aurhor.getNodeValue();
		
		Node widthNode = attrmap.getNamedItem(Attr_LineWidth);
		if(widthNode != null)
			 this.LineWidth = GeneralUtil.ParseInt(widthNode.getNodeValue()) > 100?GeneralUtil.ParseInt(widthNode.getNodeValue()):100;
		
		Node id = attrmap.getNamedItem(Attr_id);
		if(id != null)
			this.id = id.getNodeValue();
		
		Node syncTimeNode = attrmap.getNamedItem(SYNCTIME);
		if (syncTimeNode != null)
			setSyncTime(syncTimeNode.getNodeValue());
		
		attr = attrmap.getNamedItem(Attr_Color);
		if(attr != null)
			color = ((int)Long.parseLong(attr.getNodeValue(),16))|0xff000000;
		
		attr = attrmap.getNamedItem(Attr_DescText);
		if(attr != null){
			// Title and DescText hold Base64 of UTF-16LE bytes, which is the same encoding
			// saveProperty writes.
			byte[] buf = Base64.decode(attr.getNodeValue(), Base64.DEFAULT);
			desc = new String(buf,StandardCharsets.UTF_16LE);
		}
		
		attr = attrmap.getNamedItem(Attr_Title);
		if(attr != null){
			byte[] buf = Base64.decode(attr.getNodeValue(), Base64.DEFAULT);
			title = new String(buf, StandardCharsets.UTF_16LE);
		}
		
		attr = attrmap.getNamedItem(Attr_Date);
		if(attr != null)
			date = attr.getNodeValue();
	}
	
	/**
	 * ReadOnly is always written as "0". Exceptions are printed and not rethrown, so attributes
	 * after a failing call are left out and the surrounding saveNoteList carries on.
	 */
	public  void saveProperty(XmlSerializer xml){
		try {
			xml.attribute("", Attr_ReadOnly, "0");
			if(author != null)
				xml.attribute("", Attr_Author, author);
			if (id != null)
				xml.attribute("", Attr_id, id);

			if (getSyncTime() != null)
				xml.attribute("", SYNCTIME, getSyncTime());
		
			xml.attribute("", Attr_Page, Integer.toString(page));
			xml.attribute("", Attr_Type, getTypeString());
			
			xml.attribute("", Attr_Date, date);
			// color&~0 equals color, so an opaque color prints as eight hex digits, for example
			// 0xffffff00 as "ffffff00", which loadProperty parses back.
			xml.attribute("", Attr_Color, Integer.toHexString(color&~0));
			
			// An empty or null title is written as an empty attribute, which loads back as an
			// empty string.
			if(!TextUtils.isEmpty(title))
				xml.attribute("", Attr_Title, Base64.encodeToString(title.getBytes(StandardCharsets.UTF_16LE), Base64.DEFAULT));
			else
				xml.attribute("", Attr_Title, "");
			if(!TextUtils.isEmpty(desc))
				xml.attribute("", Attr_DescText, Base64.encodeToString(desc.getBytes(StandardCharsets.UTF_16LE), Base64.DEFAULT));
			else
				xml.attribute("", Attr_DescText, "");
			xml.attribute("", Attr_LineWidth, Integer.toString(LineWidth));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Each rect becomes an RC child of the open Item element, preceded by a newline text node.
	 * Text content ends the attribute phase, which is why this runs last.
	 */
	public  void saveRect(XmlSerializer xml){
		try {
				for(int i = 0; i < rects.size(); i++){
					xml.text("\n");
					Rect rect = rects.get(i);
					xml.startTag("", "RC");
					xml.attribute("", "l", Integer.toString(rect.left));
					xml.attribute("", "t", Integer.toString(rect.top));
					xml.attribute("", "r", Integer.toString(rect.right));
					xml.attribute("", "b", Integer.toString(rect.bottom));
					xml.endTag("", "RC");
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Maps a code to its subclass. -1, XOB_MK, XOB_LINK, XOB_TEXT and any other unlisted code
	 * return null, which callers must check.
	 */
	public static NoteObject createNoteObject(int noteType) {
		NoteObject obj = null;
		switch (noteType) {
		case XOB_LINE:
			obj = new LineObject(noteType, Color.RED);
			break;

		case XOB_HIGHLIGHT:
			obj = new HighlightObject(noteType,0);
			break;

		case XOB_UNDERLINE:
			obj = new UnderlineObject(noteType,0);
			break;

		case XOB_CROSSOUT:
			obj = new StrikethroughObject(noteType,0);
			break;
		case XOB_BOOKMARK:
			obj = new Bookmark(noteType,Color.BLUE);
			break;
		case XOB_NOTE:
			obj = new AnnotationObject(noteType,Color.BLUE);
			break;
		case XOB_CURVE:
			obj = new CurveObject(noteType,0);
			break;
			
		case XOB_WAVYLINE:
			obj = new WavylineObject(noteType,Color.RED);
			break;
			
		case XOB_RECTANGLE:
			obj = new RectangleObject(noteType,Color.RED);
			break;
			
		case XOB_ELLIPSE:
			obj = new EllipseObject(noteType,Color.RED);
			break;
			
		case XOB_MARKERCURVE:
			obj = new MarkCurveObject(noteType,Color.RED);
			break;
			
		case XOB_TEXTBOX:
			obj = new TextBoxObject(noteType,Color.RED);
			break;
			
		case XOB_ARROWTEXTBOX:
			obj = new ArrowTextBoxObject(noteType,Color.RED);
			break;
			
		case XOB_FREETEXT:
			obj = new FreeTextObject(noteType,Color.BLACK);
			break;
		}
		
		return obj;
	}

	/**
	 * The match is exact and case-sensitive against the names getTypeString produces. An unknown
	 * name returns -1, the same as XOB_UNKNOWN, and a null name throws.
	 */
	public static int getNoteType(String typeString){
		
		if(typeString.equals("Highlight"))
			return XOB_HIGHLIGHT;
		
		if(typeString.equals("Underline"))
			return XOB_UNDERLINE;
		
		if(typeString.equals("Crossout"))
			return XOB_CROSSOUT;
		
		if(typeString.equals("Bookmark"))
			return XOB_BOOKMARK;
		
		if(typeString.equals("Note"))
			return XOB_NOTE;
		if(typeString.equals("Line")){
			return XOB_LINE;
		}
		
		if (typeString.equals("Rectangle")) 
			return XOB_RECTANGLE;
		
		if (typeString.equals("Ellipse"))
			return XOB_ELLIPSE;
		
		if (typeString.equals("Curve"))
			return XOB_CURVE;
		
		if (typeString.equals("MarkerCurve"))
			return XOB_MARKERCURVE;
		
		if (typeString.equals("FreeText"))
			return XOB_FREETEXT;
		if (typeString.equals("TextBox"))
			return XOB_TEXTBOX;
		if (typeString.equals("ArrowTextBox"))
			return XOB_ARROWTEXTBOX;
		
		if (typeString.equals("WavyLine"))
			return XOB_WAVYLINE;
		
		return -1;
	}
	
//	Rect 需要转换
	public static Rect PointtoDP(Rect rect, float ScreenDpi){
		// Each coordinate goes through PageLayout.mulDiv with ScreenDpi and 72*100, which is 72
		// points per inch times 100. DPtoPoint passes the same two factors swapped to map screen
		// values back.
		Rect rect1 = new Rect();
		rect1.left = (int)PageLayout.mulDiv(rect.left, ScreenDpi, 72*100);
		rect1.top = (int)PageLayout.mulDiv(rect.top, ScreenDpi, 72*100);
		rect1.right = (int)PageLayout.mulDiv(rect.right, ScreenDpi, 72*100);
		rect1.bottom = (int)PageLayout.mulDiv(rect.bottom, ScreenDpi, 72*100);
		return rect1;
	}
	public static Point PointtoDP(Point point, float ScreenDpi){
		Point point1 = new Point();
		point1.x = (int)PageLayout.mulDiv(point.x, ScreenDpi, 72*100);
		point1.y = (int)PageLayout.mulDiv(point.y, ScreenDpi, 72*100);
		return point1;
	}
	public static int PointtoDP(int num, float ScreenDpi){
		
		return (int)PageLayout.mulDiv(num, ScreenDpi, 72*100);
	}
	
	/**
	 * Inverse of the Point overload of PointtoDP, and used for screen input such as drag offsets.
	 */
	public static Point DPtoPoint(Point point, float ScreenDpi){
		Point point1 = new Point();
		point1.x = (int)PageLayout.mulDiv(point.x, 72*100, ScreenDpi);
		point1.y = (int)PageLayout.mulDiv(point.y, 72*100, ScreenDpi);
		return point1;
	}
	public static int DPtoPoint(int num, float ScreenDpi){
		
		return (int)PageLayout.mulDiv(num, 72*100, ScreenDpi);
	}
	/**
	 * 选中时绘制四角及四边中点的resizebox
	 * @param canvas
	 */
	protected void drawSelectResizeBox(Canvas canvas, Paint paint,Rect rect) {
		// Draws nothing unless selected. It changes the caller's paint to a blue 1-pixel stroke
		// and does not restore it. Corners use handle style 0, the top and bottom midpoints style
		// 2, and the side midpoints style 1.
		if(isSelected){
			paint.setColor(Color.BLUE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			Path resizePath = new Path();
			addResizeBox(resizePath, rect.left, rect.top, 0);
			addResizeBox(resizePath, rect.left, rect.bottom, 0);
			addResizeBox(resizePath, rect.right, rect.top, 0);
			addResizeBox(resizePath, rect.right, rect.bottom, 0);
			
			addResizeBox(resizePath, rect.centerX(), rect.top, 2);
			addResizeBox(resizePath, rect.centerX(), rect.bottom, 2);
			
			addResizeBox(resizePath, rect.left, rect.centerY(), 1);
			addResizeBox(resizePath, rect.right, rect.centerY(), 1);
			canvas.drawPath(resizePath, paint);
		}
		
	}
	
	/**
	 * hitTest takes the codes from resizeBoxHitTest: 0 to 7 run clockwise from the top-left
	 * corner, with 1 as the top middle and 7 as the left middle, and 8 moves the whole rect. xp
	 * and yp are deltas in stored units, and only rects[0] changes, in place. Dragging an edge
	 * past its opposite edge leaves the rect unsorted until sort() is called. Any other code does
	 * nothing.
	 */
	public void moveOrResize(int hitTest, int xp, int yp) { 

		Rect rect = rects.get(0);
		switch (hitTest) {
		
		case 0:
			rect.left  += xp;
			rect.top += yp;
			break;

		case 1:
			rect.top += yp;
			break;
			
		case 2:
			rect.top += yp;
			rect.right += xp;
			break;

		case 3:
			rect.right += xp;
			break;

		case 4:
			rect.right += xp;
			rect.bottom += yp;
			break;

		case 5:
			rect.bottom += yp;
			break;

		case 6:
			rect.left  += xp;
			rect.bottom += yp;
			
			break;

		case 7:
			rect.left  += xp;
		
			break;

		case 8:
			rect.offset(xp, yp);
			break;
		}
	}

	/**
	 * Normalizes only the first rect, for example after moveOrResize has flipped it.
	 */
	public void sort() {
		rects.get(0).sort();
	}
	
	/**
	 * xp and yp are screen coordinates, so rects[0] is converted with PointtoDP first. Each handle
	 * is a square resize_box_width wide, centred on its point, and the first match in the order 0
	 * to 7 wins, so on a small rect a corner beats an overlapping midpoint. For example, with
	 * width 20 and the rect (0,0,100,50), the point (5,3) gives 0, (50,25) gives 8 and (200,200)
	 * gives -1.
	 */
	public int resizeBoxHitTest(int xp, int yp ,float ScreenDpi) {
		int len = StaticData.resize_box_width/2;

		Rect rect = PointtoDP(rects.get(0),ScreenDpi);		
		Rect hitRect = new Rect();
		hitRect.set(rect.left-len, rect.top-len, rect.left+len, rect.top+len);
		if(hitRect.contains(xp,yp))
			return 0;
		hitRect.set(rect.centerX()-len, rect.top-len, rect.centerX()+len, rect.top+len);
		if(hitRect.contains(xp,yp))
			return 1;
		hitRect.set(rect.right-len, rect.top-len, rect.right+len, rect.top+len);
		if(hitRect.contains(xp,yp))
			return 2;
		
		// right
		hitRect.set(rect.right-len, rect.centerY()-len, rect.right+len, rect.centerY()+len);
		if(hitRect.contains(xp,yp))
			return 3;

		hitRect.set(rect.right-len, rect.bottom-len, rect.right+len, rect.bottom+len);
		if(hitRect.contains(xp,yp))
			return 4;
		hitRect.set(rect.centerX()-len, rect.bottom-len, rect.centerX()+len, rect.bottom+len);
		if(hitRect.contains(xp,yp))
			return 5;
		
		hitRect.set(rect.left-len, rect.bottom-len, rect.left+len, rect.bottom+len);
		if(hitRect.contains(xp,yp))
			return 6;
		
		hitRect.set(rect.left-len, rect.centerY()-len, rect.left+len, rect.centerY()+len);
		if(hitRect.contains(xp,yp))
			return 7;
		// 区域内部，整体移动
		if(rect.contains(xp, yp))
			return 8;
		
		return -1;
	}
	/**
	 * 画一个resizebox
	 * 
	 * @param path
	 * @param xp
	 * @param yp
	 * @param pos
	 *            画的位置（0为角，1为左右边中点，2为上下边中点）
	 */
	protected void addResizeBox(Path path, int xp, int yp, int pos) {
		// width is half the box and offset a quarter, so with resize_box_width 20 each handle
		// spans xp±10 and its bracket arms are 5 long.
		int width = StaticData.resize_box_width / 2;
		int offset = width / 2;

		if (pos == 0) {
			path.moveTo(xp - width, yp - width);
			path.lineTo(xp - width + offset, yp - width);

			path.moveTo(xp - width, yp - width);
			path.lineTo(xp - width, yp - width + offset);
			// -rt
			path.moveTo(xp + width, yp - width);
			path.lineTo(xp + width - offset, yp - width);

			path.moveTo(xp + width, yp - width);
			path.lineTo(xp + width, yp - width + offset);
			//-rb
			path.moveTo(xp + width, yp + width);
			path.lineTo(xp + width - offset, yp + width);

			path.moveTo(xp + width, yp + width);
			path.lineTo(xp + width, yp + width- offset);
			
			// -lb
			path.moveTo(xp - width, yp + width);
			path.lineTo(xp - width +offset, yp + width);

			path.moveTo(xp - width, yp + width);
			path.lineTo(xp - width,yp +width -offset);
		} else if (pos == 1) {
			path.moveTo(xp - width, yp - width);
			path.lineTo(xp - width + offset, yp - width);

			path.moveTo(xp - width, yp - width);
			path.lineTo(xp - width, yp + width);
			path.lineTo(xp - width + offset, yp + width);

			path.moveTo(xp + width, yp - width);
			path.lineTo(xp + width - offset, yp - width);

			path.moveTo(xp + width, yp - width);
			path.lineTo(xp + width, yp + width);
			path.lineTo(xp + width - offset, yp + width);
		} else if(pos == 2){
			path.moveTo(xp - width, yp - width);
			path.lineTo(xp + width, yp - width);
			path.lineTo(xp + width,yp -width + offset);
			
			path.moveTo(xp + width ,yp + width -offset);
			path.lineTo(xp + width, yp + width);
			path.lineTo(xp - width,yp +width );
			path.lineTo(xp - width, yp + width -offset);
			
			path.moveTo(xp - width, yp - width);
			path.lineTo(xp - width, yp - width + offset);
		}
	}
	
	/**
	 * 解析xml数据
	 * @param arrlist
	 * @param fins
	 */
	public static void loadNoteList(List<NoteObject> arrlist, InputStream fins) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory
					.newInstance();
			dbf.setCoalescing(true);
			dbf.setIgnoringElementContentWhitespace(true);
			DocumentBuilder db = null;
			db = dbf.newDocumentBuilder();
				
			Document domTree = db.parse(fins);
			Element root = domTree.getDocumentElement();
			NodeList notePackages = root.getElementsByTagName("Note-Package");
			
			NodeList notePackage = notePackages.item(0).getChildNodes();
			if (notePackage != null) {
				Node pageNodes = notePackage.item(0);
				// Skips leading text or comment nodes, such as the newlines saveNoteList writes,
				// to reach the first element.
				for (int k = 1; pageNodes != null && pageNodes.getNodeType() != Node.ELEMENT_NODE; k++)
					pageNodes = notePackage.item(k);
				String nodeName = pageNodes != null ? pageNodes.getNodeName() : "";
				if (nodeName.equals("NoteItems")) {
					
					NodeList itemlist = pageNodes.getChildNodes();
					for(int i = 0 ; i < itemlist.getLength(); i ++ ){
						Node item = itemlist.item(i);
						if (item.getNodeType() != Node.ELEMENT_NODE)
							continue;
						NamedNodeMap  attrmap = item.getAttributes();
						Node typeNode = attrmap.getNamedItem(NoteObject.Attr_Type);
						String typeString = typeNode.getNodeValue();
						NoteObject obj = NoteObject.createNoteObject(getNoteType(typeString));
						if(obj != null){
							obj.load(item);
							arrlist.add(obj);
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
		
	/**
	 * Here the root element itself is the note, carrying Type and RC children. Returns null for an
	 * unknown type or when parsing fails.
	 */
	public static NoteObject loadNote(InputStream fins) {
		NoteObject obj = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setCoalescing(true);
			dbf.setIgnoringElementContentWhitespace(true);
			DocumentBuilder db = null;
			db = dbf.newDocumentBuilder();
			
			Document domTree = db.parse(fins);
			Element root = domTree.getDocumentElement();
			
			if(root != null){
				NamedNodeMap  attrmap = root.getAttributes();
				Node typeNode = attrmap.getNamedItem(NoteObject.Attr_Type);
				String typeString = typeNode.getNodeValue();
				obj = NoteObject.createNoteObject(getNoteType(typeString));
				if(obj != null)
					obj.load(root);
		}
		}catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return obj;
	}
	

	/**
	 * Creates and registers the page's bucket only when createNew is set. Otherwise a page with no
	 * notes returns null.
	 */
	public static PageNoteObjects getPageObjects(
			SparseArray<PageNoteObjects> noteTree, int pageIndex,
			boolean createNew) {
		PageNoteObjects pageobjs = noteTree.get(pageIndex);
		if(pageobjs == null && createNew){
			pageobjs = new PageNoteObjects(pageIndex);
			noteTree.put(pageIndex, pageobjs);
		}
		return pageobjs;
	}
	
	/**
	 * Unlike loadNoteList, this collects every Item element in the document, wherever it sits,
	 * once any NoteItems element exists. Each accepted note goes to arrlist and, when noteTree is
	 * given, to its page's bucket, which is created on demand. Nothing happens if the file is
	 * missing.
	 */
	public static void getNoteList(File xmlFile,
			List<NoteObject> arrlist,
			SparseArray<PageNoteObjects> noteTree) {
		
		if(xmlFile.exists()){
			Log.d(TAG , xmlFile.getAbsolutePath()+" exists");
			//解析xml
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setCoalescing(true);
				dbf.setIgnoringElementContentWhitespace(true);
				DocumentBuilder db = null;
				db = dbf.newDocumentBuilder();
				
				Document domTree = db.parse(xmlFile);
				Element root = domTree.getDocumentElement();
				NodeList notePackages = root
						.getElementsByTagName("Note-Package");
				
				NodeList notePackage = notePackages.item(0).getChildNodes();
				if (notePackage != null) {
					
					NodeList pageNodes = root.getElementsByTagName("NoteItems");
					if(pageNodes != null && pageNodes.getLength() > 0){
						NodeList pagelist = root.getElementsByTagName("Item");
						if(pagelist != null){
							for(int i = 0 ; i < pagelist.getLength(); i ++ ){
								Node item = pagelist.item(i);
								NamedNodeMap  attrmap = item.getAttributes();
								Node typeNode = attrmap.getNamedItem(NoteObject.Attr_Type);
								String typeString = typeNode.getNodeValue();
								int type = getNoteType(typeString);
								
								// With the listener enabled, a type loads only if a config entry
								// with enableshow matches it. Otherwise it must be in
								// SUPPORT_NOTE, which leaves out XOB_NOTE and XOB_WAVYLINE, so
								// with the listener disabled a WavyLine item is skipped. The break
								// keeps duplicate config entries from loading the same note twice.
								if(PublicNoteListener.isEnable()){
									List<NoteConfigBean> list = PublicNoteListener.getInstance().getConfig();
									for(NoteConfigBean bean:list){
										if(bean.notetype==type&&bean.enableshow){
											NoteObject obj = NoteObject.createNoteObject(type);
											obj.load(item);
											arrlist.add(obj);
											
											if(noteTree != null)
												getPageObjects(noteTree,obj.getPage(),true).addObject(obj);
											break;
										}
									}
								}else{
									for(int t:SUPPORT_NOTE){
										if(t==type){
											NoteObject obj = NoteObject.createNoteObject(type);
											obj.load(item);
											arrlist.add(obj);
											
											if(noteTree != null)
												getPageObjects(noteTree,obj.getPage(),true).addObject(obj);
											break;
										}
									}
								}
							}
						}
					}
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else
			Log.d(TAG , xmlFile.getAbsolutePath()+"not exists");
		
	}
	
	/**
	 * Synchronized on the class, so two saves never write the same temporary file at once. The
	 * real file is replaced by rename only after the serializer reports success. On failure the
	 * partial temporary file is deleted and the old notes are kept.
	 */
	public static synchronized void saveNoteList(File xmlFile, List<NoteObject> arrlist) {
		
	    try {
	    	// written beside the notes file, which it replaces only once it is whole
	    	File tmpFile = new File(xmlFile.getPath() + ".tmp");
	    	boolean saved;
	    	OutputStream fstream; 
			fstream = new FileOutputStream(tmpFile);
			try {
		    	// No charset is given, so the writer uses the platform default, which on Android
		    	// is UTF-8 and matches the declared encoding.
		    	OutputStreamWriter out = new OutputStreamWriter(fstream);   	
		    	saved = saveNoteList(arrlist, out);
		    	
		    	// Closing the writer flushes its buffer into the stream before the stream closes
		    	// and before the rename.
		    	out.close();
			} finally {
				fstream.close();
			}
			if (saved) tmpFile.renameTo(xmlFile); else tmpFile.delete();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes Package, then Note-Package, then NoteItems, then one Item per note, so that NoteItems
	 * is the first element child that loadNoteList looks for. The newline text nodes are skipped
	 * by the loaders. Returns false on any caught exception so the caller discards the temporary
	 * file.
	 */
	private static boolean saveNoteList(List<NoteObject> arrlist, Writer out){
		try {
			XmlSerializer newSerializer = Xml.newSerializer();
			newSerializer.setOutput(out);
			newSerializer.startDocument("UTF-8", true);
			
			newSerializer.text("\n");
			
			newSerializer.startTag("", "Package");
			newSerializer.text("\n");
			
			newSerializer.startTag("", "Note-Package");
			newSerializer.text("\n");
			
			newSerializer.startTag("", "NoteItems");
			newSerializer.attribute("", "Unit", "PointsM");
			newSerializer.attribute("", "IsImport", "False");
			newSerializer.attribute("", "ReadOnly", "False");
			newSerializer.attribute("", "TextEncode1", "Unicode");
			newSerializer.attribute("", "Author", "Default");
			newSerializer.attribute("", "Version", "1.1");
			
			for (int i = 0; i < arrlist.size(); i++) {
				newSerializer.text("\n");
				
				newSerializer.startTag("", "Item");
				arrlist.get(i).save(newSerializer);
				newSerializer.text("\n");
				
				newSerializer.endTag("", "Item");
			}
			
			newSerializer.text("\n");
			newSerializer.endTag("", "NoteItems");
			newSerializer.text("\n");
			
			newSerializer.endTag("", "Note-Package");
			newSerializer.text("\n");
			
			newSerializer.endTag("", "Package");
			
			newSerializer.endDocument();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}
	
	

	@SuppressLint("SimpleDateFormat") 
	public String getModifyDate() {
		Date parse = GeneralUtil.FormatParse(date);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String format = sdf.format(parse);
		return format;
	}
	
	/**
	 * Orders notes by page only, so notes on the same page compare as equal. For example, page 3
	 * against page 7 gives -4.
	 */
	@Override
	public int compareTo(NoteObject o) {
		return this.page - o.page;
	}

}
