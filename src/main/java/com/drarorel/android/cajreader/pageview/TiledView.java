/*
 * Draws one page tile: the page bitmap fetched from MyView for obj1, followed by note, selection
 * and curve overlays, an optional page-number badge and a search highlight. Until getPageImage
 * returns a bitmap, the tile paints the background with an animated loading icon. A Timer advances
 * the frame every 200 ms and posts to a Handler so that invalidate runs on that Handler's thread.
 * layoutView starts the timer, setViewPages sets the destination rects, and either the first drawn
 * bitmap or close() stops it. The static test_count caps running timers at three across all
 * instances, and the 12 loading frames are shared statically.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajreader.PageLayout;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.PixmapObject;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.note.PageNoteObjects;
import com.drarorel.android.cajreader.pageview.verseekbar.ScrollBindHelper;
import com.drarorel.android.component.GeneralUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TiledView extends View {

	View_Caj mrender;
	public Rect rect;
	int page ;
	MyView myview;
	Paint paint = new Paint();
	Paint Pagenumpaint = new Paint();
	/**
	 * obj1 is the page this tile draws; while it is null, only the search highlight is drawn.
	 */
	LayoutObject obj1 = null;
	LayoutObject obj2 = null;
	/**
	 * dstRect1 is the full page destination and dstRect2 is the square for the loading icon.
	 */
	Rect dstRect1 = new Rect(), dstRect2 = new Rect();
	Bitmap mBakBitmap = null;

	/**
	 * The frames are shared by all instances and decoded once by the first constructor that finds
	 * them null.
	 */
	static Bitmap[] mLoading;
	int mLoadingIndex = 0;
	int pagenumpadtop=10;
	int pagenummarLeft=10;
	int pagenummartop=10;
	int pagenumpadleft=20;
	/**
	 * Message 0 from the timer thread triggers invalidate on the Handler's thread.
	 */
	private Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	    	if (msg.what == 0){
	    		System.out.println("Handler的invalidate");
	    		invalidate();
	    	}
	        super.handleMessage(msg);
	    }
	};	
	
	Timer mUpdateTimer = null;

	/**
	 * Counts the update timers alive across all instances; layoutView starts a new one only while
	 * fewer than 3 are running.
	 */
	static int test_count = 0;
	int pageMarleft=0;
	int pageMarTop=0;
	int mIconSize;
	Paint paintStr=new Paint();
	public TiledView(Context context) {
		super(context);
	}

	public TiledView(Context context, View_Caj render) {
		super(context);
		mrender = render;
		myview = mrender.getMyview();
		pageMarleft=GeneralUtil.dip2px(render.context, 0);
		pageMarTop=GeneralUtil.dip2px(render.context, 1);
		 pagenumpadtop=GeneralUtil.dip2px(render.context, 3);
		 pagenummarLeft=GeneralUtil.dip2px(render.context, 3);
		 pagenummartop=GeneralUtil.dip2px(render.context, 3);
		 pagenumpadleft=GeneralUtil.dip2px(render.context, 6);
		 
		setBackgroundResource(R.drawable.view_frame);
		
		Resources r = getResources();
		
		paint.setAntiAlias(true);
		paintStr.setAntiAlias(true);
		// The leading 50 is the alpha byte of the ARGB string, so search highlights are drawn
		// translucent over the page.
		paintStr.setColor(Color.parseColor("#50" + "FF5401"));
		paintStr.setStyle(Paint.Style.FILL);
		
		Pagenumpaint.setAntiAlias(true);
		Pagenumpaint.setColor(Color.BLACK);
		float pagenumpadsize =12;
		Pagenumpaint.setTextSize(TypedValue.applyDimension(
	    		TypedValue.COMPLEX_UNIT_SP, pagenumpadsize,
	    			context.getResources().getDisplayMetrics()));
		if (mLoading == null) {
			mLoading = new Bitmap[12];
			mLoading[0] = BitmapFactory.decodeResource(r, R.drawable.blue_loading0);
			mLoading[1] = BitmapFactory.decodeResource(r, R.drawable.blue_loading1);
			mLoading[2] = BitmapFactory.decodeResource(r, R.drawable.blue_loading2);
			mLoading[3] = BitmapFactory.decodeResource(r, R.drawable.blue_loading3);
			mLoading[4] = BitmapFactory.decodeResource(r, R.drawable.blue_loading4);
			mLoading[5] = BitmapFactory.decodeResource(r, R.drawable.blue_loading5);
			mLoading[6] = BitmapFactory.decodeResource(r, R.drawable.blue_loading6);
			mLoading[7] = BitmapFactory.decodeResource(r, R.drawable.blue_loading7);
			mLoading[8] = BitmapFactory.decodeResource(r, R.drawable.blue_loading8);
			mLoading[9] = BitmapFactory.decodeResource(r, R.drawable.blue_loading9);
			mLoading[10] = BitmapFactory.decodeResource(r, R.drawable.blue_loading10);
			mLoading[11] = BitmapFactory.decodeResource(r, R.drawable.blue_loading11);
		}
		// Half the icon dimension, used as the half-side of the loading icon square.
		mIconSize = r.getDimensionPixelSize(R.dimen.icon_size) / 2;

	}

	/**
	 * Stops the loading timer, frees its test_count slot and drops mBakBitmap; does nothing when
	 * no timer is running.
	 */
	public void close() {
		if (mUpdateTimer != null) {
			test_count--;
			mUpdateTimer.cancel();
			mUpdateTimer = null;
			mBakBitmap = null;
		}
	}

	public LayoutObject getTopPageObject() {
		return obj1;
	}
	public int getTopPage() {
		return obj1.page;
	}
	public void layoutView(int l, int t, int r, int b) {
		
		mLoadingIndex = 0;

		// The view extends pageMarleft beyond both sides and pageMarTop above the given top, while
		// the bottom stays as given.
		this.layout(l-pageMarleft, t-pageMarTop, r+pageMarleft, b);
		this.setVisibility(VISIBLE);
		// The first tick comes after 1 s, and each tick wraps mLoadingIndex from 11 back to 0.
		if (mUpdateTimer == null && test_count < 3) {
			test_count++;
			
			mUpdateTimer = new Timer();
			// advance the loading animation every 200 ms
			mUpdateTimer.schedule(new TimerTask() {
				@Override
				// 重写run方法
				public void run() {
					if (++mLoadingIndex >= 12){
						mLoadingIndex = 0;
					}
					// 由于run方法不能执行更新UI的操作，所以增加Handler
					handler.sendEmptyMessage(0);
				}
			}, 1000, 200);

		}
	}

	/**
	 * Each call adds the margins to pg1.ptViewOrg again, so passing the same object twice shifts
	 * it twice. The loading icon is centred on the part of the page that fits the screen: e.g. a
	 * 2000x3000 page on a 1080x1920 screen centres it 540 and 960 from the page origin. When pg1
	 * is null, both rects keep their old values.
	 */
	public void setViewPages(LayoutObject pg1, LayoutObject pg2) {
		int cx = 0, cy = 0;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int actual_h = dm.heightPixels + 0;
		int actual_w = dm.widthPixels;
		this.obj1 = pg1;
		this.obj2 = pg2;
		if (pg1 != null) {
			pg1.ptViewOrg.x += pageMarleft;
			pg1.ptViewOrg.y += pageMarTop;
			dstRect1.set(pg1.ptViewOrg.x, pg1.ptViewOrg.y, pg1.width
					+ pg1.ptViewOrg.x, pg1.height + pg1.ptViewOrg.y);

			cx = Math.min(actual_w, pg1.width);
			cy = Math.min(actual_h, pg1.height);

			dstRect2.set(pg1.ptViewOrg.x, pg1.ptViewOrg.y, pg1.ptViewOrg.x + cx, pg1.ptViewOrg.y + cy);
			dstRect2.set(dstRect2.centerX() - mIconSize, dstRect2.centerY()
					- mIconSize, dstRect2.centerX() + mIconSize,
					dstRect2.centerY() + mIconSize);
		}
	}

	public int getIndexPage() {
		if (obj1 == null)
			return 0;
		return obj1.page;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Bitmap b = null;
		if (obj1 == null) {
			drawSearchStr(canvas);
			return;
		}
		PixmapObject img = myview.getPageImage(obj1.page, obj1.scale, 1);
		if (img == null || img.getBitmap() == null) {
			b = null;
		} else {
			b = img.getBitmap();
		}

		if (b != null) {
			setBitmap(b, canvas);
			
			// The badge sits at the bottom-left. It ends pagenummartop above the view bottom, is
			// fontHeight plus twice pagenumpadtop tall, and is as wide as the text plus twice
			// pagenumpadleft. E.g. a height of 800, margin and padding of 9 and a font height of
			// 30 give top 743 and bottom 791.
			if(ScrollBindHelper.isshowPageInfo){
			Paint p=Pagenumpaint;
			Paint.FontMetrics fontMetrics = p.getFontMetrics();
			int fontHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
			String pageInfo=obj1.page+"/"+mrender.mPageCount;
			int fontwidth = (int) p.measureText(pageInfo);
			// The shared paint is set back to the badge colour on each draw because the text step
			// leaves it white.
			p.setColor( Color.parseColor( "#525252" ) );
			
				Rect mBgRect = new Rect(pagenummarLeft, this.getHeight()-pagenummartop-fontHeight-pagenumpadtop*2, pagenummarLeft+fontwidth+pagenumpadleft*2, this.getHeight()-pagenummartop);
				RectF mRect = new RectF(mBgRect.left, mBgRect.top, mBgRect.right, mBgRect.bottom);//创建一个RectF对象
				canvas.drawRoundRect(mRect, 10, 10, p);
				
				p.setColor(Color.WHITE);
				
				Paint.FontMetrics fontMetrics2 = p.getFontMetrics();
				float fontTotalHeight2 = fontMetrics2.bottom - fontMetrics2.top;
				// This baseline centres the font's full top-to-bottom box on the badge's centre
				// line; top is negative, so subtracting it moves the baseline down.
				float offY2 = mBgRect.centerY() - fontTotalHeight2 / 2 - fontMetrics2.top;
				
				
				canvas.drawText(pageInfo, mBgRect.left+pagenumpadleft, 
						offY2, 
						p);
			}
			
			drawSearchStr(canvas);
			return;
		}

		// With no bitmap yet, the tile fills the area inside the margins with the page background
		// and draws the current loading frame.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(PageRender.mBackgroundColor);
		canvas.drawRect(pageMarleft, pageMarTop, getWidth()-pageMarleft, getHeight()-pageMarTop, paint);
		if (mLoadingIndex >= 0 && mLoadingIndex < 12)
			canvas.drawBitmap(mLoading[mLoadingIndex], null, dstRect2, paint);
		drawSearchStr(canvas);
		
		MyLog.Log("TiledView的宽："+getWidth());
	}
	
	private void drawSearchStr(Canvas canvas){//画查找关键词
		if (rect != null) {
			// rect is in page units and scaled with that page's getScaleF; it is offset by
			// obj1.ptViewOrg when a page is set.
			float ox = 0, oy = 0;
			if (obj1 != null) {
				ox = obj1.ptViewOrg.x;
				oy = obj1.ptViewOrg.y;
			}
			// getScaleF(page) uses the page number given to DarwSearch, not obj1.page.
			float x = PageLayout.mulDiv(rect.left, mrender.getScaleF(page),
					7200.0f) + ox;
			float y = PageLayout.mulDiv(rect.top, mrender.getScaleF(page),
					7200.0f) + oy;
			float x2 = PageLayout.mulDiv(rect.right, mrender.getScaleF(page),
					7200.0f) + ox;
			float y2 = PageLayout.mulDiv(rect.bottom,
					mrender.getScaleF(page), 7200.0f) + oy;

			RectF mRect = new RectF(x, y, x2, y2);// 创建一个RectF对象

			canvas.drawRect(mRect, paintStr);	
		}
	}
	
	private void setBitmap(Bitmap b, Canvas canvas) {

		// The first bitmap drawn stops the loading timer and frees its test_count slot.
		if (mUpdateTimer != null) {
			test_count--;
			mUpdateTimer.cancel();
			mUpdateTimer = null;
		}

		// Any RuntimeException from drawing the bitmap is dropped so the overlays are still drawn.
		try {
			canvas.drawBitmap(b, null, dstRect1, paint);
		} catch (RuntimeException e) {
			;
		}

		// Overlays are drawn in order: page notes (only when canShowNote), then the text
		// selection, then the curve. Each uses obj1.ptViewOrg as origin and obj1.scale times the
		// device DPI.
		if (myview.canShowNote()) {

			PageNoteObjects notes = myview.getPageObjects(obj1.page, false);
			if (notes != null)
				notes.draw(canvas, paint, obj1.ptViewOrg, obj1.scale
						* myview.getDeviceDPI());

		}

		NoteObject curve = mrender.getSelectTextObject(obj1.page);
		if (curve != null)
			curve.draw(canvas, paint, obj1.ptViewOrg, obj1.scale
					* myview.getDeviceDPI());
		curve = myview.getCurveObject(obj1.page);
		if (curve != null)
			curve.draw(canvas, paint, obj1.ptViewOrg, obj1.scale
					* myview.getDeviceDPI());
	}
	
	/**
	 * Stores the highlight rectangle and its page without invalidating, so the highlight appears
	 * on the next onDraw and stays until clearSearch.
	 */
	public void DarwSearch(Rect rect, int p){
		this.rect = rect;
		page= p;
	}
	
	public Rect getRect(){
		return rect;
	}
	
	public void clearSearch(){
		rect = null;
	}
	
}
