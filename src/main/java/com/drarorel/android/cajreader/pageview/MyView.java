/*
 * Hosts a document's pages: it keeps per-page sizes and boxes on the shared render object, lays
 * out and recycles TiledView children for the visible pages, and turns touch input into text
 * selection, pen strokes, erasing and note dragging. Scrolling, measuring and size changes all
 * lead to layoutTiledView, which asks render.pageLayout which pages are visible, binds each to a
 * TiledView and then prefetches the neighbouring page images. Most state lives on render (scroll,
 * current page, selection, pencil note, layout mode) and is read and written here. setView_Caj
 * must be called before init, and close tears down the cache, the file and the stylus helpers in a
 * fixed order.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajreader.NoteEditDialog;
import com.drarorel.android.cajreader.PageLayout;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.PageTextObject;
import com.drarorel.android.cajreader.PixmapObject;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.ReaderExLib;
import com.drarorel.android.cajreader.SelectTextObject;
import com.drarorel.android.cajreader.SelectedTextObject;
import com.drarorel.android.cajreader.StaticData;
import com.drarorel.android.cajreader.TextLineObject;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.note.PageNoteObjects;
import com.drarorel.android.cajreader.utils.SharedPreferencesUtils;
import com.drarorel.android.cajreader.utils.ViewUtil;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.MyTranslateAnimation;
import com.vivo.penengine.impl.VivoAlgorithmManagerImpl;
import com.vivo.penengine.impl.VivoStylusManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Single layout (layoutMode 0) uses one TiledView at a time and animates page turns between views.
 * Any other layoutMode keeps a run of TiledViews, one per visible page. Gestures are handled by
 * the class itself, and touchEvent handles stylus, selection and note editing.
 */
public class MyView extends FrameLayout  implements  GestureDetector.OnGestureListener {

    /**
     * Message codes for handler1. CLEAR_IMAGE_CACHE trims cached images to the visible range,
     * REFRESH_THREAD reruns layoutTiledView, and REFRESH_VIEW invalidates the view showing the
     * page in arg1.
     */
    public static final int CLEAR_IMAGE_CACHE = 1;
    /**
     * Base font size for the free-text note editor. Before it becomes a pixel text size, it is
     * scaled through mulDiv with the page scale and 7200.
     */
    public final static int DEFAULTFONTSIZE = 1100;
    public static final int REFRESH_THREAD = 2;
    public static final int REFRESH_VIEW = 0;
    public static boolean isPCModel = true;
    /**
     * Suffix appended to the document's path name to form the preference key for the stored scale.
     * doubleTap writes 0.0f under it when it switches to fit-width.
     */
    public static final String key_mScale = "_mScale";
    public static final String key_mScale_number = "_mScale_number";

    /**
     * Created in init. PPIJobCheck, getPageImage and the prefetch at the end of layoutTiledView
     * read it, and clearImageCache and clearAllImageCache trim it.
     */
    CacheQueue imageCache;
    /**
     * Scratch list that getViewPages refills on every layoutTiledView pass, holding the visible
     * pages in order.
     */
    List<LayoutObject> layoutObjects = new ArrayList<LayoutObject>();
    /**
     * TiledView children in display order. After a layout pass, entries from index curViews on are
     * idle. removeUnusedView hides them but keeps them in the list, so getView can reuse them.
     */
    List<TiledView>    cajViews            = new ArrayList<TiledView>();
    /**
     * Last rectangle given to turnToPage(int, Rect).
     */
    Rect               rect;
    public View_Caj        render;
    /**
     * close sets this and then calls notify on waitObj, so any thread waiting on that monitor
     * wakes up and can read the flag.
     */
    public boolean     stop_thread     = false;

    VivoAlgorithmManagerImpl algorithmManager;


    /**
     * Monitor used only for the stop notification in close.
     */
    Integer waitObj = 0;
    Context context=null;
    /**
     * Anchor of the current text selection being dragged: -1 for none, otherwise the value
     * anchorHitTest returned (0 or 1). The popup dismiss listeners also check it before dropping
     * the selection.
     */
    int inSelectedAnchor = -1;
    private String TAG = "MyView";
    private int lastLongPressXWithScreen;
    private int lastLongPressYWithScreen;
    /**
     * Page-content coordinates of the last long press. pageLongPress records them before its mode
     * checks, and showAddCommNoteToolbar hands them to the add-note bar.
     */
    private int lastLongPressX;
    private int lastLongPressY;
    /**
     * Fixed end of a selection drag, in the units DPtoPoint returns. selectText pairs it with the
     * moving finger on every move.
     */
    private int selectTextX2, selectTextY2;
    private GestureDetector gestureScanner;
    /**
     * Must run before init and before any layout or touch handling, since almost every method
     * dereferences render.
     */
    public void setView_Caj(View_Caj rendre_from) {
        render=rendre_from;
    }
    /**
     * Only stores the context. The real setup happens in init, because init needs render.
     */
    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;


    }

    public MyView(Context context) {
        this(context, null);
    }

    public MyView(Context context, AttributeSet attrs) {
        // Uses the platform scroll-view style as the default style attribute.
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    //FreeText编辑框
    EditText   editText_FreeText;
    /**
     * Builds the cache and the gesture detector first. It then finishes the activity and returns
     * when render.mCaj is null, so in that case the page sizes, algorithmManager and the stylus
     * manager are never set up; close checks algorithmManager for null because of this. Otherwise
     * page sizes are loaded here, before any measure pass needs them.
     */
    public void init() {
        imageCache = new CacheQueue(context);
        this.setLongClickable(true);
        gestureScanner = new GestureDetector(context, this);
        // Double taps and confirmed single taps go through doubleTapListener. The other gesture
        // callbacks are the methods of this class.
        gestureScanner.setOnDoubleTapListener(doubleTapListener);
        if (render.mCaj == null) {
            render.activity.finish();
            return;
        }
        getPageSize();

        algorithmManager=new VivoAlgorithmManagerImpl(context);
        VivoStylusManagerImpl.getInstance(this.getContext()).init();
        this.setBackgroundColor(Color.RED);

    }

    /**
     * Rebuilds render.pageRects and render.pageSizes with one entry per page: index i holds page
     * i+1. Each box starts as a fresh PageBox, and the sizes come from render.mCaj. It ends by
     * recomputing the largest and root-mean-square page dimensions.
     */
    public void getPageSize() {
        render.pageRects.clear();
        render.pageSizes.clear();
        // Auto mode takes the sizes from GetPageSize1 as they are, with no range check.
        if (render.mInAutoMode) {
            for (int i = 0; i < render.mPageCount; i++) {
                PageBox pageBox = new PageBox();
                render.pageRects.add(pageBox);
                PageSize pageSize = new PageSize();
                int[] sizes = render.mCaj.GetPageSize1(i + 1);
                pageSize.cx = sizes[0];
                pageSize.cy = sizes[1];
                render.pageSizes.add(pageSize);
            }
        } else {
            for (int i = 0; i < render.mPageCount; i++) {
                PageBox pageBox = new PageBox();
                render.pageRects.add(pageBox);
                PageSize pageSize = new PageSize();
                if (pageAvailiable(i + 1, false)) {
                    int[] sizes = render.mCaj.GetPageSize(i + 1);
                    pageSize.cx = sizes[0];
                    pageSize.cy = sizes[1];
                    // Out-of-range sizes fall back to 60000 by 80000. For example, a width of 0 or
                    // 700000 becomes 60000, and a height of -5 or 900000 becomes 80000.
                    if (pageSize.cx <= 0 || pageSize.cx > 600000)
                        pageSize.cx = 60000;
                    if (pageSize.cy <= 0 || pageSize.cy > 800000)
                        pageSize.cy = 80000;
                } else {
                    pageSize.cx = 60000;
                    pageSize.cy = 80000;
                }
                render.pageSizes.add(pageSize);
            }
        }
        // MaxWidth reads the list that was just rebuilt, so it has to run after both loops.
        MaxWidth();

    }


    /**
     * Returns 1 when page n should be rendered: it lies within two pages of the visible range and
     * objectForPage finds nothing good for subObj. Otherwise it returns 0. With mTopPage 5 and
     * mLastPage 7, pages 3 through 9 pass the range test, while pages 2 and 10 return 0 at once.
     */
    public int PPIJobCheck(int n, int subObj, int i1, int i2, int i3, int i4, int i5) {
        if (  n < render.mTopPage-2 ||  n > render.mLastPage+2){
            return 0;
        }
        if( imageCache.objectForPage(n, subObj, true) != null ) // already have a good cached page
                    return 0;
        return 1;
    }

    public PageNoteObjects getPageObjects(int n, boolean create) {
        return render.getPageObjects( n,  create);
    }

    /**
     * Notes stay hidden in auto mode even when render.mCanShowNote is set. noteHitTest and
     * noteHitTest1 return null whenever this is false.
     */
    public boolean canShowNote() {
        return render.mCanShowNote && (!render.mInAutoMode);
    }

    public void relayoutToolbar() {
       render.iuViewer.closeAllbars();
    }

    /**
     * Order matters here. An unfinished pencil or rubber stroke is refreshed and dropped first.
     * Next the stop flag is raised and waiters are woken. Only then are the image cache and the
     * document file released, followed by the stylus helpers.
     */
    public void close() {
        if (render.mInPencil || render.mInrubber) {
            // Calls refreshNote on the unfinished pencil note, then clears both modes and drops
            // the note without adding it.
            render.refreshNote(render.pencilNote);
            render.mInPencil = false;
            render.mInrubber = false;
            render.pencilNote = null;

        }
        render.iuViewer.closeAllbars();

        stop_thread = true;
        // Java requires holding waitObj's monitor to call notify on it; without the synchronized
        // block the call throws IllegalMonitorStateException.
        synchronized (waitObj) {
            waitObj.notify();
        }
        clearAllImageCache();
        CAJReaderManager.Instance().closeFile(render.mCaj);
        ReaderExLib.ResetImageCache();
        Log.d(TAG, "job thread is stop");

        // algorithmManager is still null when init returned early.
        if (algorithmManager!=null) {
            algorithmManager.release();
        }
        VivoStylusManagerImpl.getInstance(this.getContext()).destroy();
    }
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created this view. memAvailable posts CLEAR_IMAGE_CACHE here instead of clearing the
     * cache inline.
     */
    public final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handle update Message=" + msg.what);
            switch (msg.what) {
                case REFRESH_VIEW : updateView( msg.arg1 ); break;
                case REFRESH_THREAD:layoutTiledView(); break;
                case CLEAR_IMAGE_CACHE:clearImageCache(); break;
                default:break;
            }
        }
    };


    /**
     * Invalidates the whole TiledView showing page, but only when render reports the page as in
     * view; page 0 is ignored. In continuous layouts the first view whose top page matches is
     * redrawn. In single layout only view 0 is checked, since layoutTiledView places pages only in
     * view 0 in that mode.
     */
    public void updateView(int page ) {
        if( page != 0 ) {
            boolean pageinView = render.pageInView(page);
            if (pageinView) {
                if (render.layoutMode != 0) {
                    for (int i = 0; i < cajViews.size(); i++) {
                        TiledView view = cajViews.get(i);
                        LayoutObject obj = view.getTopPageObject();
                        if (obj != null && obj.page == page) {
                            view.invalidate(new Rect(0, 0, view.getWidth(), view.getHeight()));
                            break;
                        }
                    }
                } else {
                    if (cajViews.size() > 0) {
                        TiledView view = cajViews.get(0);
                        LayoutObject obj = view.getTopPageObject();
                        if (obj != null && obj.page == page) {
                            view.invalidate(new Rect(0, 0, view.getWidth(), view.getHeight()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup as updateView(int), but without the page-0 and pageInView checks, and it calls
     * invalidate() with no rectangle.
     */
    public void updateView(int page, Rect rectOfBmp ) {
        if (render.layoutMode != 0 ) {
            for( int i = 0; i < cajViews.size(); i++ ) {
                TiledView view = cajViews.get(i);
                LayoutObject obj = view.getTopPageObject();
                if( obj != null && obj.page == page ) {
                    view.invalidate();
                    break;
                }
            }
        } else {
            if( cajViews.size() > 0 ) {
                TiledView view = cajViews.get(0);
                LayoutObject obj = view.getTopPageObject();
                if( obj != null && obj.page == page ) {
                    view.invalidate();
                }
            }
        }
    }


    /**
     * Device DPI shared through PageRender, used in the image-size formula of memAvailable and in
     * the image requests.
     */
    public int getDeviceDPI()
    {
        return PageRender.deviceDPI;
    }
    /**
     * Estimates the bitmap size of page n at scale from its stored size and the device DPI, then
     * compares width*4*height with GeneralUtil.getAvailMem. Example: a 60000 by 80000 page at
     * scale 1 and 160 DPI gives 1333 by 1777, which needs 9474964. If less is available, it posts
     * CLEAR_IMAGE_CACHE and returns false. Page numbers outside 1..mPageCount return true without
     * any check.
     */
    public boolean memAvailable(int n, float scale)
    {
        if( n >= 1 && n <= render.mPageCount ) {
            PageSize pgSize = render.pageSizes.get( n - 1 );
            int width = (int)((pgSize.cx * scale  * PageRender.deviceDPI) / 7200);
            int height = (int)((pgSize.cy * scale *  PageRender.deviceDPI) / 7200);
            long mem1 = GeneralUtil.getAvailMem();
            // The long cast keeps width*4*height from overflowing int on large pages.
            if (mem1 < (long) width * 4 * height) {
                handler1.sendEmptyMessage(CLEAR_IMAGE_CACHE);
                return  false;
            }
        }
        return true;
    }


    /**
     * Returns the cached image for page n at zoom. When there is no cached image, it asks
     * render.mCaj.PreparePageImage for one and returns null. The page number is ORed with a flag
     * value, and zoom is passed as an integer percentage, so 1.25 becomes 125.
     */
    public PixmapObject getPageImage(int n, float zoom, int minPPI) {
        PixmapObject image = null;
        if( n >= 1 && n <= render.mPageCount )  {

            ImageCacheObject obj = imageCache.objectForPage(render.mCaj, n, zoom, render.mInAutoMode,false );
            if( obj != null ){

                image = obj.Image;
            }
            else {
                System.out.println(Thread.currentThread().getName() + "");
                render.mCaj.PreparePageImage(0x30000|n, (int)(zoom * 100), PageRender.deviceDPI,true);

            }
        }
        return image;
    }

    public void addToImageCache( ImageCacheObject obj  ) {
        imageCache.addObject( obj );
    }

    /**
     * Passes the visible range, mTopPage to mLastPage, to CacheQueue.clear, then asks the runtime
     * for a garbage collection. It is reached through the CLEAR_IMAGE_CACHE message.
     */
    private void clearImageCache() {
        Log.d(TAG, "clearImageCache");
        imageCache.clear(render.mTopPage, render.mLastPage);
        Runtime.getRuntime().gc();
    }
    /**
     * Drops every cached image. close calls it before closing the file.
     */
    void clearAllImageCache() {
        Log.d(TAG, "clearImageCache");
        imageCache.clearAll();
    }

    /**
     * Turns to page and marks the search rectangle rect, whose left and top are page coordinates;
     * a left of -1 means no position. Continuous layouts, and single layout before any view
     * exists, scroll through pageLayout with the vertical target reduced by 300, then mark rect on
     * the view showing the page and clear it on the others. Single layout with a current view
     * slides between views the same way turnToPage(int, int, int) does.
     */
    public void turnToPage(int page, Rect rect)
    {
        this.rect =rect;
        int scrollx = rect.left;
        int scrolly = rect.top;
        if (page < 1 || page > render.mPageCount)
            return;

        // Scales the coordinates to the page's current scale with mulDiv and 7200. When left is
        // -1, both values are passed on unscaled.
        if (scrollx != -1) {
            scrollx = (int) PageLayout.mulDiv(scrollx, render.getScaleF(page), 7200);
            scrolly = (int) PageLayout.mulDiv(scrolly, render.getScaleF(page), 7200);
        }

        if (render.layoutMode != 0 || cajViews.size() == 0) {

            render.pageLayout.turnToPage(render, page, scrollx, scrolly - 300);
            boolean flag_turn = false;//跳转标记
            // flag_turn records whether some view already shows the page right after the layout
            // call.
            for (int i = 0; i < cajViews.size(); i++) {
                TiledView view = cajViews.get(i);
                if(view.getIndexPage() == page) {
                    flag_turn = true;
                 }
            }
            // When no view shows the page yet, a background thread waits 500 ms and then looks the
            // views up again on the UI thread before marking or clearing the search rectangle.
            // page and rect are effectively final parameters, which lets the inner classes read
            // them.
            if (!flag_turn){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            render.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < cajViews.size(); i++) {
                                        TiledView view = cajViews.get(i);
                                        if (view.getIndexPage() == page) {
                                            view.DarwSearch(rect,page);
                                            view.invalidate();
                                        }else{
                                            if (view.getRect()!=null){
                                                view.clearSearch();
                                                view.invalidate();
                                            }
                                        }
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            // An interrupt during the pause is rethrown unchecked, which ends that
                            // thread.
                            throw new RuntimeException(e);
                        }
                    }
                }).start();
            }else{
                for (int i = 0; i < cajViews.size(); i++) {
                    TiledView view = cajViews.get(i);
                    if(view.getIndexPage() == page) {
                        view.DarwSearch(rect,page);
                        view.invalidate();
                    }
                   else{
                        if (view.getRect()!=null){
                            view.clearSearch();
                            view.invalidate();
                        }
                    }
                }
            }

        } else {
            // A view left over from an unfinished slide is removed at once, before a new slide
            // starts.
            if (oldView != null) {
                removeView(oldView);
                oldView = null;
            }

            // The current view leaves cajViews before the layout call, so the view read from index
            // 0 afterwards is a different one. oldView remains a child only until its slide ends.
            oldView = cajViews.get(0);
            int   oldPage  = oldView.getTopPage();
            cajViews.remove(0);
            curViews = 0;
            render.pageLayout.turnToPage(render, page, scrollx, scrolly);
            TiledView    newView = cajViews.get(0);

            int newPage = newView.getTopPage();

            int oldWidth = oldView.getTopPageObject().width;

            int newWidth = newView.getTopPageObject().width;

            // Each slide distance is at least this view's measured width; a page 700 wide in a
            // view measured at 1080 slides 1080.
            oldWidth = oldWidth >= this.getMeasuredWidth()?oldWidth:this.getMeasuredWidth();

            newWidth = newWidth >= this.getMeasuredWidth()?newWidth:this.getMeasuredWidth();


            // canSwipe refuses while this is set; the incoming view's animation clears it when it
            // ends.
            in_swipe_progress = true;
            // On a forward turn the old view slides left off screen while the new one enters from
            // the right; a backward turn mirrors this. Both animations last 1000 ms with a linear
            // interpolator.
            if( newPage > oldPage ) {
                MyTranslateAnimation fla1 = new MyTranslateAnimation(0, -oldWidth, 0, 0, null);
                fla1.setDuration(1000);
                fla1.setInterpolator(new LinearInterpolator());
                MyTranslateAnimation fla2 = new MyTranslateAnimation(newWidth, 0, 0, 0, oldView);
                fla2.setDuration(1000);
                fla2.setInterpolator(new LinearInterpolator());
                oldView.startAnimation(fla1);
                fla2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Only the incoming animation's end removes the old view and clears the
                        // swipe flag. Both animations share the same duration, so they finish
                        // together.
                        removeView(oldView);
                        oldView = null;
                        in_swipe_progress = false;
                    }
                });
                newView.startAnimation(fla2);
            } else {
                Animation fla1 = new TranslateAnimation(0, oldWidth, 0, 0);
                fla1.setDuration(1000);
                fla1.setInterpolator(new LinearInterpolator());
                Animation fla2 = new TranslateAnimation(-newWidth, 0, 0, 0);
                fla2.setDuration(1000);
                fla2.setInterpolator(new LinearInterpolator());
                oldView.startAnimation(fla1);
                fla2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        removeView(oldView);
                        oldView = null;
                        in_swipe_progress = false;
                    }
                });
                newView.startAnimation(fla2);
            }
        }
    }

    /**
     * Turns to page with scroll offsets in page coordinates, or -1 for no offset. In single layout
     * with a current view, it slides between views exactly like the Rect overload. In every other
     * case it only calls pageLayout.turnToPage. Pages outside 1..mPageCount are ignored.
     */
    public void turnToPage(int page, int scrollx, int scrolly) {

        if (page < 1 || page > render.mPageCount)
            return;

        if (scrollx != -1)
        {
            scrollx = (int)PageLayout.mulDiv(scrollx, render.getScaleF(page), 7200);
            scrolly = (int)PageLayout.mulDiv(scrolly, render.getScaleF(page), 7200);
        }
        if( render.layoutMode== 0) {
            if (cajViews.size() > 0) {
                if (oldView != null) {
                    removeView(oldView);
                    oldView = null;
                }
                oldView = cajViews.get(0);
                int   oldPage  = oldView.getTopPage();
                cajViews.remove(0);
                curViews = 0;
                render.pageLayout.turnToPage(render, page, scrollx, scrolly);
                TiledView    newView = cajViews.get(0);

                int newPage = newView.getTopPage();

                int oldWidth = oldView.getTopPageObject().width;

                int newWidth = newView.getTopPageObject().width;

                oldWidth = oldWidth >= this.getMeasuredWidth()?oldWidth:this.getMeasuredWidth();

                newWidth = newWidth >= this.getMeasuredWidth()?newWidth:this.getMeasuredWidth();


                in_swipe_progress = true;
                if( newPage > oldPage ) {
                    MyTranslateAnimation fla1 = new MyTranslateAnimation(0, -oldWidth, 0, 0, null);
                    fla1.setDuration(1000);
                    fla1.setInterpolator(new LinearInterpolator());
                    MyTranslateAnimation fla2 = new MyTranslateAnimation(newWidth, 0, 0, 0, oldView);
                    fla2.setDuration(1000);
                    fla2.setInterpolator(new LinearInterpolator());
                    oldView.startAnimation(fla1);
                    fla2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            removeView(oldView);
                            oldView = null;
                            in_swipe_progress = false;
                        }
                    });
                    newView.startAnimation(fla2);
                } else {
                    Animation fla1 = new TranslateAnimation(0, oldWidth, 0, 0);
                    fla1.setDuration(1000);
                    fla1.setInterpolator(new LinearInterpolator());
                    Animation fla2 = new TranslateAnimation(-newWidth, 0, 0, 0);
                    fla2.setDuration(1000);
                    fla2.setInterpolator(new LinearInterpolator());
                    oldView.startAnimation(fla1);
                    fla2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            removeView(oldView);
                            oldView = null;
                            in_swipe_progress = false;
                        }
                    });
                    newView.startAnimation(fla2);
                }
            } else {
                render.pageLayout.turnToPage(render, page, scrollx, scrolly);
            }
        }
        else
            render.pageLayout.turnToPage(render, page, scrollx, scrolly);
    }
    /**
     * Outgoing view of a single-layout slide. It is no longer in cajViews, but stays a child until
     * the incoming animation ends.
     */
    TiledView oldView;

    /**
     * Records the vertical scroll as a fraction of the total layout height: mPostionPercent for
     * layoutMode 1, YpagePosition otherwise. It then relays out the views. The first scroll after
     * a size change also clears bIsSizeChange. Example: a scroll of 2000 in an 8000-high layout
     * stores 0.25, which onMeasure later multiplies by the new height.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        if (!bIsSizeChange) {
            int Y = render.getScrollY1();
            if (render.layoutMode == 1) {
                render.mPostionPercent = (double) (Y) / render.pageLayout.szTotal.height;
            } else {
                render.YpagePosition = (float) (Y) / render.pageLayout.szTotal.height;
            }
        } else {
            bIsSizeChange  = false;
            int Y = render.getScrollY1();
            if (render.layoutMode == 1) {
                render.mPostionPercent =  (double)(Y)/ render.pageLayout.szTotal.height;
            } else {
                render.YpagePosition = (float)(Y)/render.pageLayout.szTotal.height;
            }
        }
        refreshViewThread();
    }

    /**
     * Both dismiss listeners drop the text selection while an anchor is still marked, so closing
     * either popup also ends the selection.
     */
    PopupWindow.OnDismissListener note_popup_dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            Log.d(TAG, "onDismiss");
            if (inSelectedAnchor != -1) {
                clearTextSelect();
            }
        }
    };

    PopupWindow.OnDismissListener text_note_popup_dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            Log.d(TAG, "text_note_popup_dismissListener");
            if (inSelectedAnchor != -1) {
                clearTextSelect();
            }
        }
    };

    /**
     * Calls refreshNote on the current selection, resets the anchor index and clears render's
     * selection. When there is no selection it does nothing, so extra calls change nothing.
     */
    void clearTextSelect()
    {
        SelectedTextObject obj = render.getSelectTextObject(-1);
        if( obj != null ) {
            render.refreshNote(obj);
            inSelectedAnchor = -1;
            render.setSelectTetObject(null);
        }
    }

    /**
     * onMeasure sets this when the height changes while the view is scrolled. It tells
     * onSizeChanged to scroll back to the saved position, and the next onScrollChanged clears it.
     */
    private boolean bIsSizeChange = false;

    private boolean bIsInitialPopupWindow = false;

    /**
     * Whichever of onMeasure or onSizeChanged sees this first clears it and positions the view
     * within the current page.
     */
    public  boolean IsSingleToContinuous = false;
    /**
     * Places the content after a resize, taking the first case that applies: a remembered
     * last-read page (used once), then a pending switch to continuous layout, then the position
     * onMeasure saved when bIsSizeChange is set, and otherwise a plain relayout. When the saved
     * scroll already matches, only the views are relaid; otherwise both scroll views move to it.
     * It returns early until page data exists.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MyLog.Log("onSizeChangedonSizeChangedonSizeChangedonSizeChanged");
        if (render.mPageCount == 0 ||  render.pageSizes.size() == 0 || render.pageRects.size() == 0)
            return;
        if (!bIsInitialPopupWindow) {

            bIsInitialPopupWindow = true;
        }

        /****跳转上次浏览未页****/
        if ( render.mLastReadPage != 0 ) {
            if (render.layoutMode == 1) {
                // layoutMode 1 uses turnToPageQuick; other modes use turnToPage. -1 offsets leave
                // the position within the page to the layout.
                render.pageLayout.turnToPageQuick(render, render.mLastReadPage, -1, -1);
            } else {
                render.pageLayout.turnToPage(render, render.mLastReadPage, -1, -1);
            }
            // Zeroed so that later size changes do not jump back to the last-read page.
            render.mLastReadPage = 0;
        }else {
            render.myview1.initScrollPosition();

            if (IsSingleToContinuous) {
                IsSingleToContinuous = false;
                // mCurPageConvertBak holds the page to show after the switch to continuous layout.
                render.pageLayout.turnToPageQuick(render, mCurPageConvertBak, -1, -1);
            } else {
                if (bIsSizeChange) {
                    int w_scrollX1 = render.getScrollX1();
                    int w_scrollY1 = render.getScrollY1();
                    if (render.layoutMode == 1) {
                        if (w_scrollX1 == render.oldX && w_scrollY1 == render.oldY) {
                            refreshViewThread();

                        } else {
                            render.myview2.scrollTo(render.oldX, render.oldY);
                            render.myview1.scrollTo(render.oldX, render.oldY);
                      }
                    } else {
                        if (w_scrollX1 == render.SingleOldX && w_scrollY1 == render.SingleOldY) {
                            refreshViewThread();
                        } else {
                            render.myview2.scrollTo(render.SingleOldX, render.SingleOldY);
                            render.myview1.scrollTo(render.SingleOldX, render.SingleOldY);

                        }
                    }

                } else {
                    refreshViewThread();
                }
            }
       }
    }

    public boolean mIsSizeChanged = false;
    public int mCurPageConvertBak = 0;
    public int mSizeChangeBak = 0;
    /**
     * Lays out the pages, then measures as the larger of the total page layout and render's bounds
     * in each direction. When the height changes while scrolled, it turns the saved fraction into
     * a new scroll position for onSizeChanged to apply, and scales the horizontal scroll by the
     * width ratio. Example: fraction 0.25 with a new height of 12000 gives y 3000, and scroll x
     * 300 with the width going from 1000 to 2000 gives 600.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        int scrollY=render.getScrollY1();

        int w_scrollX=render.getScrollX1();

        if (render.pageSizes.size() > 0) {
            MyLog.Log("1111111111111111111111111111111111111");
            render.pageLayout.layoutPages( render );
        }
        MyLog.Log("onMeasure11111 " +render.pageLayout.szTotal.width + ",windowSize.x:"+ PageRender.windowSize.x+", scale "+render.mScale );



        int setmeasuredwidth = render.pageLayout.szTotal.width < render.getBounds().width()?render.getBounds().width() : render.pageLayout.szTotal.width;

        int setmeasuredheight = render.pageLayout.szTotal.height < render.getBounds().height()? render.getBounds().height() : render.pageLayout.szTotal.height;

        Log.d(TAG, "onMeasure "+setmeasuredwidth+","+ setmeasuredheight + ", scale "+render.mScale);

        setMeasuredDimension(setmeasuredwidth, setmeasuredheight);

        // An unchanged size relays out the views only for single-page documents.
        if (oldWidthSize == setmeasuredwidth&&oldHeightSize==setmeasuredheight) {
            if(render.mPageCount == 1 )
                refreshViewThread();
        }
        if(scrollY != 0 && setmeasuredheight != oldHeightSize){
            if (render.layoutMode == 1) {

                double dScale = render.mPostionPercent;
                long scaleby1000=(long)(dScale *(long)setmeasuredheight);
                bIsSizeChange = true;
                if(IsSingleToContinuous){
                    IsSingleToContinuous = false;
                    // After a switch from single layout, the fraction is applied within the
                    // current page's box instead. For example, 0.5 of a page spanning 4000 to 6000
                    // gives y 5000.
                    scaleby1000 = (long) (dScale *   (render.pageRects.get(render.mCurPage-1).bottom - render.pageRects.get(render.mCurPage-1).top)) +
                            render.pageRects.get(render.mCurPage-1).top;
                }
                int newy = (int)scaleby1000;
                // oldWidthSize is 0 before the first measure, so the current x is kept unscaled.
                int newx = oldWidthSize <= 0 ? w_scrollX : w_scrollX * (setmeasuredwidth) / oldWidthSize;
                render.oldX = newx;
                render.oldY = newy;


            }
            else //PAGE_SINGLE
            {
                {
                    double dScale = render.YpagePosition;
                    long scaleby1000=(long)(dScale *(long)setmeasuredheight);
                    bIsSizeChange = true;
                    int neww_scrollX1 = oldWidthSize <= 0 ?  w_scrollX: w_scrollX * (setmeasuredwidth) / oldWidthSize;
                    int neww_scrollY1 = (int)scaleby1000;

                    render.SingleOldX = neww_scrollX1;
                    render.SingleOldY = neww_scrollY1;

                }
            }
        }else {
            int layoutMode = render.layoutMode;
        }

        oldWidthSize = setmeasuredwidth;
        oldHeightSize = setmeasuredheight;
    }
    /**
     * Size from the previous measure pass. canSwipe also compares against oldWidthSize.
     */
    private int oldWidthSize = 0,oldHeightSize = 0;

    /**
     * Starts far above any page number, so the first layout pass always runs the neighbour
     * prefetch.
     */
    private int mOldTopPage = 1000000;
    private int mOldLastPage = 0;

    /**
     * Calls layoutTiledView synchronously on the calling thread.
     */
    public void refreshViewThread() {

        layoutTiledView();
    }

    /**
     * Asks pageLayout which pages are visible at the current vertical scroll and binds each to a
     * TiledView. A view is rebound only when its page or scale differs, or when the configuration
     * has changed. Single layout uses only the first visible page and view 0. Continuous layouts
     * keep cajViews in page order, hide the views past curViews, and finally prepare the pages
     * next to the top page when it has changed.
     */
    public void layoutTiledView() {

        int y = render.getScrollY1();
        MyLog.Log(this.TAG,"y:" +  y);
        MyLog.Log(this.TAG,"View.getBounds"+ render.getBounds().toString());
        render.pageLayout.calcViewPage(render,y,y);
        MyLog.Log(this.TAG,"ToP:" + render.mTopPage+ "          mCurrent:" + render.mCurPage+ "                mLastPage:"  + render.mLastPage);
        layoutObjects.clear();
        render.pageLayout.getViewPages( render, null, layoutObjects  );
        // When nothing is visible, the views stay untouched, and the prefetch and the
        // configuration-flag reset are both skipped.
        if (layoutObjects.size()==0) return ;
        if( render.layoutMode == 0 ) {
            if( layoutObjects.size() == 1 ) {
                LayoutObject layoutobject = layoutObjects.get(0);
                TiledView view;
                if( cajViews.size() > 0 )
                    view = cajViews.get(0);
                else
                    view = getView();
                LayoutObject obj = view.getTopPageObject();
                // Rebinding is skipped when the view already shows the same page at the same
                // scale, unless PageRender.isConfigurationChanged forces it.
                if( obj == null || obj.page != layoutobject.page || obj.scale != layoutobject.scale ) {
                    view.setViewPages( layoutobject, null);
                    view.layoutView( layoutobject.ptViewOrg1.x,  layoutobject.ptViewOrg1.y,  layoutobject.ptViewOrg1.x + layoutobject.width,  layoutobject.ptViewOrg1.y + layoutobject.height );
                }  else {
                    if( PageRender.isConfigurationChanged ) {
                        view.setViewPages(layoutobject, null );
                        view.layoutView( layoutobject.ptViewOrg1.x,  layoutobject.ptViewOrg1.y,  layoutobject.ptViewOrg1.x + layoutobject.width,  layoutobject.ptViewOrg1.y + layoutobject.height );
                    }
                }
            }
        }else {
            // curViews restarts at 0; each getView call hands out the next view in list order and
            // advances it.
            curViews = 0;
            LayoutObject layoutobject = layoutObjects.get(0);
            MyLog.Log("TiledView的宽"+layoutobject.ptViewOrg1.x+"            ：     "+layoutobject.width);
            MyLog.Log("TiledView的高" + layoutobject.ptViewOrg1.y+"            ：     "+layoutobject.height);
            MyLog.Log("MyView的宽"+this.getWidth());
            MyLog.Log("MyView的高"+this.getHeight());

            MyLog.Log("屏幕的宽"+PageRender.windowSize.x);
            MyLog.Log("屏幕的高"+PageRender.windowSize.y);

            if (cajViews.size() > 0) {
                LayoutObject obj = cajViews.get( 0 ).getTopPageObject();
                // Scrolled down: the first view's page is now above the first visible page.
                if ( obj.page < layoutobject.page) {
                    // Rotates at most cajViews.size() views. For example, views for pages 3, 4, 5
                    // with page 4 now first become 4, 5, 3: the view for page 3 is unbound and
                    // moved to the end.
                    for (int i = 0; cajViews.size() > i ; i++){
                        TiledView    first = cajViews.get( 0 );
                        LayoutObject first_obj = first.getTopPageObject();
                        if (first_obj == null|| first_obj.page != layoutobject.page )  {
                            first.setViewPages( null, null );
                            cajViews.add(first);
                            cajViews.remove(0);
                            continue;
                        }
                        break;
                    }
                    for (int i = 0; i < layoutObjects.size() ; i++) {


                        TiledView view = getView();
                        LayoutObject layoutObject = layoutObjects.get(i);
                        LayoutObject obj1 = view.getTopPageObject();
                        if( obj1 == null || obj1.page != layoutObject.page || obj1.scale != layoutObject.scale )  {
                            view.setViewPages( layoutObject, null );
                            view.layoutView( layoutObject.ptViewOrg1.x,  layoutObject.ptViewOrg1.y,  layoutObject.ptViewOrg1.x + layoutObject.width,  layoutObject.ptViewOrg1.y + layoutObject.height );
                        } else {
                            if( PageRender.isConfigurationChanged ) {
                                view.setViewPages(layoutObject, null );
                                view.layoutView( layoutObject.ptViewOrg1.x,  layoutObject.ptViewOrg1.y,  layoutObject.ptViewOrg1.x + layoutObject.width,  layoutObject.ptViewOrg1.y + layoutObject.height );
                            }
                        }
                    }
                } else if (obj.page > layoutobject.page){
                    for (int i = 0; i < layoutObjects.size() ; i++){
                        LayoutObject layoutObject = layoutObjects.get(i);
                        if( obj.page > layoutObject.page) {
                            TiledView view = getUnusedView();
                            view.setViewPages(layoutObject, null );
                            view.layoutView( layoutObject.ptViewOrg1.x,  layoutObject.ptViewOrg1.y,  layoutObject.ptViewOrg1.x + layoutObject.width,  layoutObject.ptViewOrg1.y + layoutObject.height );
                            cajViews.add(curViews,view);
                            curViews++;
                        }
                        else if (obj.page == layoutObject.page){
                            break;
                        }

                    }
                    for (int i = curViews; i < layoutObjects.size() ; i++) {

                        TiledView view = getView();
                        LayoutObject layoutObject = layoutObjects.get(i);
                        LayoutObject obj1 = view.getTopPageObject();
                        if( obj1 == null || obj1.page != layoutObject.page || obj1.scale != layoutObject.scale )  {
                            view.setViewPages( layoutObject, null );
                            view.layoutView( layoutObject.ptViewOrg1.x,  layoutObject.ptViewOrg1.y,  layoutObject.ptViewOrg1.x + layoutObject.width,  layoutObject.ptViewOrg1.y + layoutObject.height );
                        } else {
                            if( PageRender.isConfigurationChanged ) {
                                view.setViewPages(layoutObject, null );
                                view.layoutView( layoutObject.ptViewOrg1.x,  layoutObject.ptViewOrg1.y,  layoutObject.ptViewOrg1.x + layoutObject.width,  layoutObject.ptViewOrg1.y + layoutObject.height );
                            }
                        }

                    }

                }else {
                    for (int i = 0; i < layoutObjects.size() ; i++) {

                        TiledView view = getView();
                        LayoutObject layoutObject = layoutObjects.get(i);
                        LayoutObject obj1 = view.getTopPageObject();
                        if( obj1 == null || obj1.page != layoutObject.page || obj1.scale != layoutObject.scale )  {
                            view.setViewPages( layoutObject, null );
                            view.layoutView( layoutObject.ptViewOrg1.x,  layoutObject.ptViewOrg1.y,  layoutObject.ptViewOrg1.x + layoutObject.width,  layoutObject.ptViewOrg1.y + layoutObject.height );
                        } else {
                            if( PageRender.isConfigurationChanged ) {
                                view.setViewPages(layoutObject, null );
                                view.layoutView( layoutObject.ptViewOrg1.x,  layoutObject.ptViewOrg1.y,  layoutObject.ptViewOrg1.x + layoutObject.width,  layoutObject.ptViewOrg1.y + layoutObject.height );
                            }
                        }

                    }

                }
            }
            else {
                for (int i = 0; i < layoutObjects.size() ; i++) {
                    TiledView view = getView();
                    LayoutObject layoutObject = layoutObjects.get(i);
                    LayoutObject obj1 = view.getTopPageObject();
                    if( obj1 == null || obj1.page != layoutObject.page || obj1.scale != layoutObject.scale )  {
                        view.setViewPages( layoutObject, null );
                        view.layoutView( layoutObject.ptViewOrg1.x,  layoutObject.ptViewOrg1.y,  layoutObject.ptViewOrg1.x + layoutObject.width,  layoutObject.ptViewOrg1.y + layoutObject.height );
                    } else {
                        if( PageRender.isConfigurationChanged ) {
                            view.setViewPages(layoutObject, null );
                            view.layoutView( layoutObject.ptViewOrg1.x,  layoutObject.ptViewOrg1.y,  layoutObject.ptViewOrg1.x + layoutObject.width,  layoutObject.ptViewOrg1.y + layoutObject.height );
                        }
                    }
                }
            }
            // Views past curViews are hidden, closed and unbound, but stay in cajViews for reuse.
            removeUnusedView();
        }
        // Cleared after one pass, so a configuration change forces only one full rebind.
        PageRender.isConfigurationChanged = false;

        {
            // Each loop runs at most once because of i < 2. Example with mTopPage 5, mLastPage 6
            // and 10 pages: pages 6 and 4 are prepared at render.mScale if they are not cached.
            // The first loop needs mLastPage + 1 below mPageCount, and the second needs mTopPage
            // above 1.
            if( mOldTopPage !=  render.mTopPage) {
                for( int i = 1; render.mLastPage + i < render.mPageCount && i < 2; i ++) //加载后面的页面到缓存中
                {
                    int n = render.mTopPage+i ;
                    float dwScale = render.mScale ;
                    ImageCacheObject obj = imageCache.objectForPage(render.mCaj,  n, dwScale,render.mInAutoMode,false );
                    if( obj == null ) {
                        render.mCaj.PreparePageImage(0x20000|n, (int)(dwScale * 100), PageRender.deviceDPI,true);
                   }
                }

                for( int i = 1; render.mTopPage - i > 0 && i < 2; i ++)//加载前面的页面到缓存中
                {
                    int n = render.mTopPage-i ;
                    float dwScale = render.mScale ;
                    ImageCacheObject obj = imageCache.objectForPage(render.mCaj,  n, dwScale,render.mInAutoMode,false );
                    if( obj == null ) {
                        render.mCaj.PreparePageImage(0x20000|n, (int)(dwScale * 100), PageRender.deviceDPI,true);
                    }
                }

            }
            mOldTopPage = render.mTopPage;
            mOldLastPage = render.mLastPage;
        }
    }

    /**
     * Number of views handed out in the current pass, which is also the index of the next view
     * getView returns.
     */
    int curViews ;


    /**
     * Takes an unbound view from the back of cajViews and removes it from the list, checking down
     * to index 1 but never index 0. If none is unbound, it creates a new TiledView and adds it as
     * a child. Either way the caller must insert the view into cajViews.
     */
    private TiledView getUnusedView() {
        for( int i = cajViews.size()-1; i > 0; i-- ) {
            TiledView view = cajViews.get( i );
            if (view.getTopPageObject() == null) {
                cajViews.remove( i );
                return view;
            }
        }
        TiledView view = new TiledView( context, render);
        addView( view );
        return view;
    }

    /**
     * Closes and detaches every view and empties the list. Unlike removeUnusedView, it keeps
     * nothing for reuse.
     */
    public void removeAllView() {
        for( int i = 0; i < cajViews.size(); i ++ ) {
            TiledView view = cajViews.get( i );
            view.close();
            removeView( view );
        }
        cajViews.clear();
    }

    private void removeUnusedView() {
        for( int i = curViews; i < cajViews.size(); i ++ ) {
            TiledView view = cajViews.get( i );
            view.setVisibility(INVISIBLE );
            view.close();
            view.setViewPages(null, null );
        }
    }

    /**
     * Returns the view at index curViews and advances curViews, creating and attaching a new view
     * when the list is too short. Reused views are made visible again because removeUnusedView
     * hides them.
     */
    private TiledView getView() {
        if( cajViews.size() > curViews ) {
            TiledView view = cajViews.get( curViews++ );
            view.setVisibility(VISIBLE );
            return view;
        }
        else {
            curViews ++ ;
            TiledView view1 =  new TiledView( context, render);
            cajViews.add( view1 );
            addView( view1 );
            return view1;
        }

    }

    /**
     * Sets render's largest page width and height, plus the root-mean-square width and height.
     * Sizes are divided by 100 before squaring and the root is multiplied back, which keeps the
     * squared sums smaller. Example: widths 30000 and 40000 give (300²+400²)/2 = 125000, whose
     * root is about 353.55, so 35355. With no pages the mean is NaN, and the int cast stores 0.
     */
    private void MaxWidth() {

        render.mMaxPageWidth = 0;
        render.mMaxPageHeight = 0;

        double sumReal_weight = 0.0;
        double sumReal_Height = 0.0;
        for (int i = 0; i < render.pageSizes.size(); i++) {
            int page_width = render.pageSizes.get(i).cx;
            int page_height = render.pageSizes.get(i).cy;
            sumReal_weight = sumReal_weight + ((double)page_width/100)*((double)page_width/100);
            sumReal_Height = sumReal_Height + ((double)page_height/100)*((double)page_height/100);

            if (render.mMaxPageWidth < page_width)
                render.mMaxPageWidth = page_width;
            if (render.mMaxPageHeight < page_height)
                render.mMaxPageHeight = page_height;
        }

        render.mRMSPageWidth  = (int)(Math.sqrt(sumReal_weight/render.pageSizes.size())* 100);
        render.mRMSPageHeight = (int) (Math.sqrt(sumReal_Height/render.pageSizes.size())* 100);

    }


    /**
     * Requests a new measure pass; onMeasure then reruns layoutPages.
     */
    public void recalcLayout() {
        requestLayout( );
    }


    /**
     * Returns the 1-based number of the visible page whose box contains the point, or 0 when there
     * are no boxes or no box matches. Only pages mTopPage through mLastPage are checked, in the
     * same coordinate space as render.pageRects.
     */
    private int pageHitTest(  int x, int y) {
        if (render.pageRects.size()==0) return 0;
        for( int i = render.mTopPage; i <= render.mLastPage; i ++ ) {
            if (render.pageRects.get(i-1).contains(x, y))
                return i;
        }
        return 0;
    }

    //页面文本对象
    private TextLineObject pageTextLineHitTest(int page, int x, int y) {
        // Caches text info for one page at a time in render.curPageText. A missing result becomes
        // an empty PageTextObject, so the next hit on that page does not query render.mCaj again.
        // The point is converted with mulDiv(value, 7200, page scale) before the hit test.
        if( render.curPageText == null || render.curPageText.page != page ) {
            render.curPageText = render.mCaj.GetTextInfo(page);
            if( render.curPageText == null )
                render.curPageText = new PageTextObject( page );
        }
        return render.curPageText.hitTest((int)PageLayout.mulDiv(x, 7200, render.getScaleF( page )),
                (int)PageLayout.mulDiv(y, 7200, render.getScaleF( page )));
    }

    /**
     * Opens NoteEditDialog for obj with listener, attached to render.activity's fragment manager;
     * a null obj does nothing.
     */
    public void editNote(NoteObject obj, EditNoteListener listener) {
        if (obj == null )
            return ;
        NoteEditDialog dialog = new NoteEditDialog();
        dialog.setContext( render.activity );
        dialog.setNote( obj );
        dialog.setListener( listener );
        dialog.setIsQuestion(false);
        dialog.show( render.activity.getSupportFragmentManager(), "NoteEditDialog", false, false );
    }

    /**
     * Returns the note at a page-content point, converted with DPtoPoint at the page's scale.
     * Returns null when notes cannot be shown or the page has no notes object; getPageObjects is
     * called with create false.
     */
    private NoteObject noteHitTest(int page, int x, int y) {
        if (!canShowNote())
            return null;

        PageNoteObjects objects = getPageObjects( page, false );
        if( objects != null ) {
            Point pt = new Point( x, y );
            return objects.hitTest( NoteObject.DPtoPoint(pt,render.getScaleF(page)) );
        } else
            return null;
    }

    /**
     * Same as noteHitTest, but returns every note under the point; the rubber deletes them all.
     */
    private List<NoteObject> noteHitTest1(int page, int x, int y){
        if (!canShowNote()) {
            return null;
        }
        PageNoteObjects objects = getPageObjects(page, false);
        if( objects != null ) {
            Point pt = new Point(x,y);
            return objects.hitTest1(NoteObject.DPtoPoint(pt,render.getScaleF(page)));
        }
        else {
            return null;
        }
    }

    /*
     * 编辑便签
     */
    private boolean pressInNoteObject(final int page, final int x, final int y, final PageBox box)
    {
        // On a hit, records the note as render.curHitObject and shows the edit bar over its
        // bounds. The bounds are converted back to view units, moved down 20 dp, then moved into
        // window coordinates by subtracting the scroll and adding the box origin and the window
        // top.
        NoteObject obj = noteHitTest(page, x, y);
        if( obj != null) {
            render.curHitObject = obj;

            Rect rect = NoteObject.PointtoDP( obj.bounds(),render.getScaleF(page) );
            rect.top += GeneralUtil.dip2px(this.context,20);
            rect.bottom += GeneralUtil.dip2px(this.context,20);
            rect.offset(-render.getScrollX1() + box.contentLeft(), -render.getScrollY1() + box.contentTop() + render.getWindowTop());
            Rect rect1 = new Rect();
            rect1.top =rect.top;
            rect1.bottom=rect.bottom;
            rect1.left=rect.left;
            rect1.right=rect.right;

            render.iuViewer.showEditNoteBar(rect1);
            return true;
        } else
            return false;
    }


    private boolean hitInSelectedTextAnchor(int page, int x, int y, PageBox box)
    {
        // Only the page that holds the current selection is tested. A hit stores the anchor index
        // in inSelectedAnchor for the drag that follows.
        if( render.selectedTextObject != null && render.selectedTextObject.getPage() == page ) {
            int pos = render.selectedTextObject.anchorHitTest(x, y,render.getScaleF(page) );
            if( pos == -1 )
                return false;
            else {
                inSelectedAnchor = pos;
                return true;
            }
        } else
            return false;

    }

    /**
     * step is a quarter of width. With width 1080, step is 270: x up to 270 picks the left style,
     * 271 to 809 the center style, and 810 and beyond the right style. dropup chooses between the
     * pop-up and pop-down variants, and update applies the change.
     */
    private void setAnimationStyle(PopupWindow win, int width, int height, boolean dropup, int x) {
        int step = width/4;

        if( x <= step ) {
            win.setAnimationStyle(dropup?R.style.ComponentAnimations_PopUpMenu_Left:R.style.ComponentAnimations_PopDownMenu_Left);
        }
        else if( x > step && x < 3*step ) {
            win.setAnimationStyle(dropup?R.style.ComponentAnimations_PopUpMenu_Center:R.style.ComponentAnimations_PopDownMenu_Center);
        } else {
            win.setAnimationStyle(dropup?R.style.ComponentAnimations_PopUpMenu_Right:R.style.ComponentAnimations_PopDownMenu_Right);
        }
        win.update();
    }

    /**
     * Shows the add-note bar around the current selection. Its bounds are widened by the
     * readpager_note_top dimension above and below, then moved into window coordinates as in
     * pressInNoteObject. With no selection nothing is shown, and any exception leaves the bar
     * unshown.
     */
    private void showTextNoteToolbar(final PageBox box) {
        SelectedTextObject obj = render.getSelectTextObject(-1);
        if( obj == null )
            return;
        try {
            int offset = (int) context.getResources().getDimension(com.drarorel.daynighttheme.R.dimen.readpager_note_top);
            Rect rect = NoteObject.PointtoDP(obj.bounds(), box.scaleF);
            rect.top -= offset;
            rect.bottom += offset;
            rect.offset(-render.getScrollX1() + box.contentLeft(), -render.getScrollY1() + box.contentTop() + render.getWindowTop());
            render.iuViewer.showAddNoteBar( rect );



        } catch ( Exception e ) {
        }
    }

    /**
     * Same placement as showTextNoteToolbar, but shows the edit bar.
     */
    private void showEditNoteToolbar(final PageBox box)
    {
        SelectedTextObject obj = render.getSelectTextObject(-1);
        if( obj == null )
            return;
        try {
            int offset = (int) context.getResources().getDimension(com.drarorel.daynighttheme.R.dimen.readpager_note_top);
            Rect rect = NoteObject.PointtoDP(obj.bounds(), box.scaleF);
            rect.top -= offset;
            rect.bottom += offset;
            rect.offset(-render.getScrollX1() + box.contentLeft(), -render.getScrollY1() + box.contentTop() + render.getWindowTop());
            render.iuViewer.showEditNoteBar( rect );

        } catch ( Exception e ) {
        }
    }

    /**
     * Places the add-note bar on a zero-width rectangle at the press point, grown 20 pixels up and
     * down. The bar also receives the page and the last long-press point.
     */
    private void showAddCommNoteToolbar(final int page, final int x, final int y, final PageBox box)
    {
        Rect rect = new Rect( x, y, x, y );
        rect.top -= 20;
        rect.bottom += 20;
        rect.offset(-render.getScrollX1() + box.contentLeft(), -render.getScrollY1() + box.contentTop() + render.getWindowTop());
        render.iuViewer.showAddNoteBar1(rect, page, lastLongPressX, lastLongPressY );
    }


    /**
     * Tries for a text line at the point, then 10 pixels lower, then 10 higher. On a hit it
     * replaces any selection with that line's rectangle, text and word position, sets note type 11
     * and posts the add-note bar.
     */
    private boolean pressInTextLine(int page, int x, int y, final PageBox box)
    {
        TextLineObject textLineObject = pageTextLineHitTest(page, x, y);

        if( textLineObject == null )
        {
            textLineObject = pageTextLineHitTest(page, x, y + 10);
            if( textLineObject == null )
                textLineObject = pageTextLineHitTest(page, x, y - 10);
        }

        if( textLineObject != null ) {
            SelectedTextObject selectTextObject = new SelectedTextObject();
            selectTextObject.setPage(page);
            selectTextObject.addRect(textLineObject.getLineRect((int)PageLayout.mulDiv(x, 7200, render.getScaleF( page )), (int)PageLayout.mulDiv(y, 7200, render.getScaleF( page ))));
            //选择文本
            selectTextObject.setDesc(textLineObject.selecttext);
            selectTextObject.setTitle(textLineObject.selecttext);

            int pos = textLineObject.getWordPos((int)PageLayout.mulDiv( x, 7200,  render.getScaleF( page ) ), (int)PageLayout.mulDiv( y, 7200,  render.getScaleF( page ) ));
            System.out.println("wordPos:" + pos);
            selectTextObject.setSelectWordPos(pos);
            // Clearing first refreshes the old selection's area before the new selection is set
            // and drawn.
            clearTextSelect();
            render.setSelectTetObject(selectTextObject);
            render.refreshNote(selectTextObject);
           render.currentNoteType=11;
            // post runs the bar display on the UI thread after the current touch handling returns.
            post(new Runnable() {
                @Override
                public void run() {
                    showTextNoteToolbar( box );
                }
            });
            return true;
        }
        return false;
    }

    /**
     *长按事件
     */
    private void pageLongPress(final int page, final int x, final int y, final PageBox box)
    {
        // The press point is saved before the mode checks so showAddCommNoteToolbar can read it.
        // Nothing happens when editing is off or in auto, rubber or pencil mode. Otherwise a note
        // under the press takes precedence over a text line, and a spot with neither gets the
        // add-note bar.
        lastLongPressX = x;
        lastLongPressY = y;
        if (!render.mCanEditNote || render.mInAutoMode||render.mInrubber||render.mInPencil)
            return;

        if( pressInNoteObject(page, x, y, box) == true )
            return;

        if( pressInTextLine( page, x, y, box) == true )
            return;
            post(new Runnable() {
                @Override
                public void run() {
                    showAddCommNoteToolbar( page, x, y, box);

                }
            });
        }

    /**
     * Returns the pencil note being drawn only when it belongs to page; otherwise returns null.
     */
    public NoteObject getCurveObject(int page) {
        if( render.pencilNote != null && render.pencilNote.getPage() == page )
            return render.pencilNote;
        return null;
    }

    /**
     * Posts render.showToolbar when notes can be edited and auto mode is off; otherwise it does
     * nothing.
     */
    private void pageonclick(final int page, final int x, final int y, final PageBox box) { //点击事件
        if( !render.mCanEditNote  || render.mInAutoMode)
            return;
        post(new Runnable() {
            @Override
            public void run() {
                render.showToolbar();

            }
        });
    }

    //单击选择
    public void onClick(float x, float y) {

         // Ignored in pencil and rubber modes. Any selection is cleared, then x1 and y1 are made
         // relative to the window by subtracting the scroll. Taps in the left or right strip of
         // width mTapBoxWidth act as page controls. Other taps on a page post the toolbar through
         // pageonclick, and taps off every page post it directly.
         if (render.mInPencil||render.mInrubber)    return;
       clearTextSelect();
        int scrollX1 = render.getScrollX1();
        int scrollY1 = render.getScrollY1();
        int x1 = (int) (x - scrollX1);
        int y1 = (int) (y - scrollY1);

        if( x1 < StaticData.mTapBoxWidth || x1 > PageRender.windowSize.x - StaticData.mTapBoxWidth ) {
            if (render.layoutMode == 1) {
                int y2;

                // In layoutMode 1, a bottom-corner tap scrolls down by the window height minus the
                // strip, and a top-corner tap scrolls up by the same amount, clamped to
                // getScrollMaxY and 0. Example: window 2000 high, strip 100 and scroll 500 with a
                // bottom tap give 2400.
                if (y1 > PageRender.windowSize.y - StaticData.mTapBoxWidth) {
                    y2 = PageRender.windowSize.y - StaticData.mTapBoxWidth + scrollY1;

                    if (y2 > render.getScrollMaxY()) y2=render.getScrollMaxY();

                } else if ( y1 < StaticData.mTapBoxWidth) {
                    y2 = scrollY1 - (PageRender.windowSize.y - StaticData.mTapBoxWidth);

                    if (y2 < 0)
                        y2 = 0;
                } else {
                    y2 = scrollY1;
                }

                // Only a real scroll ends the tap; at the limits the tap falls through to the page
                // hit test.
                if( y2 != scrollY1 ) {
                        render.scrollTo1(scrollX1, y2);
                    return;
                }
            }
            else {
                // Other layouts step a whole page instead, and still fall through to the hit test
                // below.
                if (y1 > PageRender.windowSize.y - StaticData.mTapBoxWidth)
                    render.nextPage();
                else if (y1 < StaticData.mTapBoxWidth)
                    render.prevPage();
            }
        }
        int curPage = pageHitTest((int) x, (int) y);
        if( curPage != 0 ) {
            PageBox box = render.pageRects.get(curPage-1);
            x1 = (int) (x - box.contentLeft());
            y1 = (int) (y - box.contentTop());
            pageonclick( curPage, x1, y1, box);

        } else {
            post(new Runnable() {
                     @Override
                     public void run() {
                          render.showToolbar();
                     }
                    });

        }
    }




    /**
     *选择文档文本
     */

    private void selectText(int page, int x1, int y1, PageBox box) {
        // Converts the moving point to note units and asks render.mCaj for the text between it and
        // the fixed end selectTextX2, selectTextY2 in row selection mode. The old selection is
        // cleared first, so a null result or a Found of 0 leaves no selection.
        x1 = (NoteObject.DPtoPoint(x1, render.getScaleF(page)));
        y1 = (NoteObject.DPtoPoint(y1, render.getScaleF(page)));
         Log.d(TAG, "x1=" + x1 + ",y1=" + y1 + ",x2=" + selectTextX2 + ",y2=" + selectTextY2);
        clearTextSelect();
        SelectTextObject textObject = render.mCaj.SelectTextEx(x1, y1, selectTextX2, selectTextY2, page, ReaderExLib.SEL_MODE.ROW_SEL_P.ordinal());
        if (textObject!= null && textObject.Found > 0) {
              SelectedTextObject selectedTextObject= new SelectedTextObject();
            selectedTextObject.setPage(page);
            selectedTextObject.setRects( textObject.Rects );
            selectedTextObject.setDesc( textObject.FoundText );
            selectedTextObject.setTitle(textObject.FoundText);
            clearTextSelect();
            render.setSelectTetObject(selectedTextObject);
            render.refreshNote(selectedTextObject);

        }
    }




    /**
     * When set, the next ACTION_DOWN on a page without a selection starts a new drag there and
     * resets this flag.
     */
    public boolean beginTextSelect = false;

    /**
     * Set when a selected note is moved or resized, so that ACTION_UP calls sort on it once.
     */
    private boolean selectedObjectIsModified = false;

    private boolean isTextSelected() {
        return render.selectedTextObject != null;
    }


    /**
     *移动便签笔记
     */

    private void moveOrResizeObject(int dx, int dy){
        // Moves or resizes the selected note by a drag in view pixels, converted to note units at
        // its page's scale; resizeBoxHit picks the handle. The redrawn area is the union of the
        // sorted bounds before and after, so both the old and the new place are refreshed. Zero
        // movement returns early.
        if( dx == 0 && dy == 0 )
            return;
        Rect rc = render.curSelectedObject.bounds();
        rc.sort();
        render.curSelectedObject.moveOrResize( render.resizeBoxHit, NoteObject.DPtoPoint(dx, render.getScaleF(render.curSelectedObject.getPage() )), NoteObject.DPtoPoint(dy, render.getScaleF(render.curSelectedObject.getPage() )));  //缩放
        Rect rc1 = render.curSelectedObject.bounds();
        rc1.sort();
        rc1.union( rc );
        render.refreshRect( render.curSelectedObject.getPage(), NoteObject.PointtoDP( rc1, render.getScaleF(render.curSelectedObject.getPage() )) );
        render.setNoteModify(render.curSelectedObject);
        selectedObjectIsModified = true;
    }
    /**
     * Set when a press only cleared a selection or dealt with a selected note, so the next
     * confirmed single tap is swallowed once.
     */
    boolean cancelClick = false;
    boolean in_swipe_progress = false;

    /**
     * Goes to the next page when swiping is allowed and the current page is not the last.
     */
    public void swipeLeft() {
        if( canSwipe(0) ) {
            if( render.mCurPage != render.mPageCount )
                turnToPage(render.mCurPage + 1, -1, -1);
        }
    }

    public void swipeRight() {
        if (canSwipe(1)) {
            if (render.mCurPage > 1)
                turnToPage(render.mCurPage - 1, -1, -1);
        }
    }

    /**
     * flag 0 is a swipe towards the next page, 1 towards the previous one. Swiping is refused
     * outside single layout, during a text selection, while a note handle is held, and while a
     * slide is running. It is also refused for flag 1 whenever the view is scrolled down, and for
     * flag 0 when the vertical scroll plus the window width is below the last measured width.
     */
    public boolean canSwipe(int flag)  {
        if( render.layoutMode != 0 )
            return false;
        if( render.inTextSelectProcess )
            return false;
        if(  render.curSelectedObject != null && render.resizeBoxHit != -1 )
            return false;
        int y = render.getScrollY1();
        if( y != 0 && flag == 1 )    // scroll up
            return false;
        if( flag == 0 ) {
            if( y + PageRender.windowSize.x < oldWidthSize )

                return false;
        }
        return !in_swipe_progress;
    }

    /**
     * Ignored in pencil and rubber modes. A double tap in a side strip clears the selection, jumps
     * to the last page when near the bottom or the first page when near the top, and returns even
     * in the middle band. Elsewhere, outside auto mode, it switches to fit-width, stores 0 as this
     * file's saved scale and relays out.
     */
    public void doubleTap(float x, float y) {
        Log.d(TAG, "onDoubleTap");
        if (render.mInPencil || render.mInrubber) {
            return;
        }
        int x1 ;
        int y1 ;
            int scrollX1 = render.getScrollX1();
            int scrollY1 = render.getScrollY1();
            x1 = (int) (x - scrollX1);
            y1 = (int) (y - scrollY1);
            Log.d(TAG, "doubleTap x1=" + x1 + " y1=" + y1);

            {
                if (x1 < StaticData.mTapBoxWidth || x1 > PageRender.windowSize.x - StaticData.mTapBoxWidth) {
                    clearTextSelect();
                    if (y1 > PageRender.windowSize.y - StaticData.mTapBoxWidth)
                        render.lastPage();
                    else if (y1 < StaticData.mTapBoxWidth)
                        render.firstPage();
                    return;
                }
            }

        if (render.mInAutoMode)
            return;


            if( render.ScaleMode != PageRender.SCALE_MODE.FITWIDTH) {
                render.ScaleMode = PageRender.SCALE_MODE.FITWIDTH;
                SharedPreferencesUtils.put( render.getFileObject().getPathName() + key_mScale, 0.0f );
            }
            recalcLayout();

    }

    /**
     * onDoubleTap only claims the gesture; the work happens in onDoubleTapEvent.
     */
    GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener()
    {
        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e)
        {
            // Acts when the second tap lifts: the scroll views' release (springBack) would stop a
            // smooth scroll started on its press.
            if (e.getActionMasked() == MotionEvent.ACTION_UP)
                doubleTap( e.getX(), e.getY() );
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            // A press that cleared a selection or hit a selected note sets cancelClick. This tap
            // consumes the flag instead of acting.
            if (cancelClick == false)
                onClick(e.getX(), e.getY());
            else
                cancelClick = false;
            return true;
        }

    };


    /**
     * Handles raw touch for notes and selection. x and y are the event position plus render's
     * scroll. Ex and Ey are the algorithm manager's estimated point with the same scroll added,
     * and stay 0 when there is no estimate. It returns true when it has consumed the event, for
     * example on an anchor grab, a new selection, a pen or rubber move or a note drag.
     */
    public boolean touchEvent(MotionEvent event)
    {



        requestUnbufferedDispatch(event);//防止VI输入事件缓冲
        int x = (int)(event.getX() + render.getScrollX1());
        int y = (int)(event.getY() + render.getScrollY1());
        int Ex=0,Ey=0;
        //six-axis 算法触屏位置坐标（float类型数据）计算，返回值PointF位置坐标，然后获取其x，y轴的值进行平移换算
        if (algorithmManager!=null) {
            PointF sixAxisPoint = algorithmManager.computeEstimatePoint(event);
            if (sixAxisPoint != null) {
                //加6轴算法 返回值
                Ex = (int) (sixAxisPoint.x + render.getScrollX1());
                Ey = (int) (sixAxisPoint.y + render.getScrollY1());
            }
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                // Any stylus pointer sets PageRender.isPen; nothing here resets it.
                for(int count=0;count<event.getPointerCount();count++){
                    if(event.getToolType(count)==MotionEvent.TOOL_TYPE_STYLUS){
                        PageRender.isPen=true;
                    }
                }
                // Both touch pairs start here. mLastTouchX/Y track note dragging, and
                // mLastTouchX1/Y1 track pen and rubber strokes.
                render.mLastTouchX1=render.mLastTouchX = event.getX();
                render.mLastTouchY1=render.mLastTouchY = event.getY();
                render.curHitPage = this.pageHitTest(x,  y);
                // A press outside every visible page is not handled and leaves curHitPage at 0,
                // which the later branches check.
                if (render.curHitPage == 0)     return false;
                {
                    PageBox box =render.pageRects.get( render.curHitPage-1);
                    int x1 = x -  box.contentLeft();
                    int y1 = y -  box.contentTop();
                    if (render.mInPencil) {
                        // Each press in pencil mode creates a new note of the current type. When
                        // the note has no page yet (0), it gets this page and its first point in
                        // note units.
                        render.pencilNote = NoteObject.createNoteObject( render.currentNoteType);
                        if (render.pencilNote.getPage() == 0) {
                            render.pencilNote.setPage( render.curHitPage);
                            render.pencilNote.addFirstAddPoint(new Point(NoteObject.DPtoPoint(x1, render.getScaleF(render.curHitPage)), NoteObject.DPtoPoint(y1, render.getScaleF( render.curHitPage))));
                            // Type 13 opens a focused popup EditText at the press, with its font
                            // sized from DEFAULTFONTSIZE at the page scale. Each text change
                            // records the box size as a move point. Losing focus with text present
                            // ends the note, adds it and closes the popup.
                            if( render.currentNoteType==13) {
                                render.pencilNote.setDesc("");
                               PopupWindow popupWindowEditText=new PopupWindow(context);
                                popupWindowEditText.setFocusable(true);

                                popupWindowEditText.setBackgroundDrawable(new BitmapDrawable());

                                popupWindowEditText.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                                editText_FreeText=new EditText(context);
                                FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                editText_FreeText.setLayoutParams(params);
                                int width=(int)PageLayout.mulDiv(200, render.getScaleF( render.curHitPage), 7200);
                                editText_FreeText.setPadding(ViewUtil.dip2px(context, 3), ViewUtil.dip2px(context, 2), ViewUtil.dip2px(context, 3), ViewUtil.dip2px(context, 2));
                                editText_FreeText.setBackground(context.getDrawable(R.drawable.shape_popwindow_ed_bg));
                                editText_FreeText.setTextColor(Color.BLACK);

                                editText_FreeText.setMinWidth(ViewUtil.dip2px(context, 150));
                                editText_FreeText.setMaxHeight(ViewUtil.dip2px(context,100));
                                float height = PageLayout.mulDiv(DEFAULTFONTSIZE, render.getScaleF(render.curHitPage), 7200);
                                editText_FreeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,height);

                                popupWindowEditText.setContentView(editText_FreeText);

                                int toolViewLeftWitch = (int) (context.getResources().getDimension(com.drarorel.daynighttheme.R.dimen.toolview_left_witch));
                                int toolViewHei = (int) (context.getResources().getDimension(R.dimen.toolview_hei));
                                int toolViewLayoutHei = (int) (context.getResources().getDimension(R.dimen.toolview_tablayout_hei));
                                Resources resources = context.getResources();
                                // status_bar_height is looked up by name in the android package.
                                // The popup's y adds it and both toolbar heights to the event's y.
                                int statusBarHeightId =resources.getIdentifier("status_bar_height","dimen", "android");
                                int statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId);
                                popupWindowEditText.showAtLocation(this, Gravity.TOP|Gravity.LEFT,(x+toolViewLeftWitch),(int)event.getY()+toolViewLayoutHei+toolViewHei+statusBarHeight);
                                editText_FreeText.requestFocus();
                                editText_FreeText.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    MyLog.Log("onTextChanged"+s);
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        if(render.pencilNote!=null) {
                                            render.pencilNote.addMoveAddPoint(new Point(NoteObject.DPtoPoint(editText_FreeText.getWidth(), render.getScaleF(render.curHitPage)), NoteObject.DPtoPoint(editText_FreeText.getHeight(), render.getScaleF(render.curHitPage))));
                                        }

                                    }
                                });
                                editText_FreeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        if(!hasFocus){
                                            String s=editText_FreeText.getText().toString();
                                            // Empty text leaves the popup open and the note
                                            // unfinished.
                                            if(!s.isEmpty()) {
                                                if (render.mInPencil) {
                                                    if (render.pencilNote != null) {
                                                        render.pencilNote.endAddPoint();
                                                        render.pencilNote.setDesc(s);
                                                        render.addNoteObject(render.pencilNote);
                                                        render.pencilNote = null;
                                                    }
                                                    VivoStylusManagerImpl.getInstance(getContext()).enableWritingVibrate(false);//结束笔记之后取消震动

                                                }
                                                popupWindowEditText.dismiss();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                        // Writing vibration is switched on for every pencil press, and off again
                        // on release, on cancel, or when a free-text note with text loses focus.
                        VivoStylusManagerImpl.getInstance(this.getContext()).enableWritingVibrate(true);//开启vi自定义震动效果
                    }

                    // While no selection drag is running, the cases are tried in order. A press on
                    // a selection anchor starts dragging that end, and a press elsewhere drops the
                    // selection. An armed beginTextSelect starts a new selection. A selected note
                    // is tested for a resize handle. Otherwise, in rubber mode, notes under the
                    // finger are deleted.
                    if (!render.inTextSelectProcess) {
                        if (isTextSelected()) {
                            if(render.curHitPage != 0) {
                                Log.d(TAG, "ACTION_DOWN page=" + render.curHitPage );
                                if (hitInSelectedTextAnchor(render.curHitPage, x1, y1, box)) {
                                    Log.d(TAG, "inTextSelectProcess:" + inSelectedAnchor);
                                    render.inTextSelectProcess = true;
                                    SelectedTextObject obj = render.getSelectTextObject(-1);
                                    // The end not grabbed becomes the fixed point. Grabbing anchor
                                    // 0 fixes the bottom-right corner raised by half the bottom
                                    // line height; grabbing anchor 1 fixes the top-left corner
                                    // lowered by half the top line height.
                                    if (inSelectedAnchor == 0) {
                                        Point pt2 = obj.getBottomRightPoint();
                                        selectTextX2 = pt2.x;
                                        selectTextY2 = pt2.y - obj.getBottomLineHeight() / 2;

                                    } //拖拽已经选择的文字
                                    else if (inSelectedAnchor == 1) {
                                        Point pt2 = obj.getTopLeftPoint();
                                        selectTextX2 = pt2.x;
                                        selectTextY2 = pt2.y + obj.getTopLineHeight() / 2;


                                    }
                                    return true;
                                } else {
                                    clearTextSelect();
                                    cancelClick = true;
                                }
                            }
                        } else if (beginTextSelect) {
                            render.inTextSelectProcess = true;
                            beginTextSelect = false;
                            // The press point, in note units, becomes the fixed end.
                            selectTextX2 = (NoteObject.DPtoPoint(x1, render.getScaleF(render.curHitPage)));
                            selectTextY2 = (NoteObject.DPtoPoint(y1, render.getScaleF(render.curHitPage)));
                            return true;
                        }
                        else{
                            if (render.curSelectedObject != null) {
                                // A miss on the handles deselects the note; either way the coming
                                // tap is swallowed.
                                render.resizeBoxHit = render.curSelectedObject.resizeBoxHitTest(x1,  y1, render.getScaleF( render.curSelectedObject.getPage()));
                                if( render.resizeBoxHit == -1 )
                                    render.cancelSelectedNote();
                                cancelClick = true;
                            } else {



                                    List<NoteObject> noteObjectList =noteHitTest1(render.curHitPage, x1, y1 );
                                if (noteObjectList!=null&&noteObjectList.size()>0){

                                    MyLog.Log("当前选中了几条："+noteObjectList.size());
                                    if(render.mInrubber) {
                                        for (NoteObject notevalue : noteObjectList ) {
                                            render.deleteNote(notevalue);
                                        }
                                    }
                                }
                           }
                        }

                    }
                }
            }
            break;

            case MotionEvent.ACTION_UP:
            {    {


                Log.d(TAG, "ACTION_UP " + render.inTextSelectProcess);
                // Pen strokes are committed on release, except for types 13, 14 and 15, which are
                // not added here; type 13 is finished through its text popup.
                if (render.mInPencil) {

                    if (render.currentNoteType == 13 || render.currentNoteType == 14 || render.currentNoteType == 15) {
                    } else {
                        if (render.pencilNote != null) {
                            render.pencilNote.endAddPoint();
                            render.addNoteObject(render.pencilNote);
                            render.pencilNote = null;
                        }
                    }
                    VivoStylusManagerImpl.getInstance(this.getContext()).enableWritingVibrate(false);//结束笔记之后取消震动
                }

                // On release after a selection drag, note types other than 11 turn the selection
                // into a note and show the edit bar. Type 11 only shows the add-note bar. Either
                // way the selection drag ends here.
                if( render.inTextSelectProcess && render.getSelectTextObject(-1)!=null && render.curHitPage > 0) {
                    if( render.currentNoteType!=11 ) {
                        showEditNoteToolbar( render.pageRects.get(render.curHitPage -1) );
                        NoteObject noteObject = render.addNoteObject(render.currentNoteType);
                        render.curHitObject = noteObject;
                        inSelectedAnchor = -1;
                        render.inTextSelectProcess = false;
                        return true;
                    }
                    if(render.currentNoteType==11){
                        showTextNoteToolbar( render.pageRects.get(render.curHitPage -1) );
                        inSelectedAnchor = -1;
                        render.inTextSelectProcess = false;
                        return true;
                    }
                }
                // sort runs once after a move or resize drag, not on every move.
                if( render.curSelectedObject != null && selectedObjectIsModified ) {
                    selectedObjectIsModified = false;
                    render.curSelectedObject.sort();
                }

                // Any other release ends the selection drag state.
                render.inTextSelectProcess = false;
            }
            }
            return  false;
            case MotionEvent.ACTION_MOVE: {
                Log.d(TAG, "ACTION_MOVE inTextSelectProcess="+render.inTextSelectProcess);
                // A selection drag rebuilds the whole selection on every move, from the fixed end
                // to the finger.
                if( render.inTextSelectProcess ) {
                    if( render.curHitPage > 0) {
                        PageBox box = render.pageRects.get(render.curHitPage - 1);
                        int x1 = x -  box.contentLeft();
                        int y1= y -  box.contentTop();
                        selectText(render.curHitPage, x1, y1, box);
                        return true;
                    }
               }
               // Other pen types add a point only when the finger has moved more than 2 pixels on
               // some axis since the last added point. From 100,100, a move to 101,102 is skipped,
               // and a move to 103,100 is kept.
               if( render.mInPencil&&render.curHitPage > 0&&render.currentNoteType!=13&&render.currentNoteType!=14&&render.currentNoteType!=15) { //pen
                    Log.d(TAG, "pp:"+event.getX()+","+event.getY()+";"+render.mLastTouchX1+","+render.mLastTouchY1);
                    if  ((Math.abs(event.getX()-render.mLastTouchX1)> 2)||(Math.abs(event.getY()-render.mLastTouchY1)> 2)) {//pen
                        Log.d(TAG, "pp:进来了");
                        Log.d(TAG, render.pencilNote.getClass().getSimpleName());
                        render.mLastTouchX1 = event.getX();
                        render.mLastTouchY1 = event.getY();
                        PageBox box = render.pageRects.get(render.curHitPage - 1);
                        int x1 = x -  box.contentLeft();
                        int y1 = y -  box.contentTop();

                        render.pencilNote.addMoveAddPoint(new Point(NoteObject.DPtoPoint(x1, render.getScaleF(render.curHitPage)), NoteObject.DPtoPoint(y1, render.getScaleF(render.curHitPage))));
                        // For note type 7, the estimated point from the algorithm manager is also
                        // added, but only when both of its coordinates are nonzero.
                        if (Ex!=0&&Ey!=0&&render.currentNoteType==7) {
                         int sixAx1 = Ex-box.contentLeft();
                         int sixAy1 = Ey-box.contentTop();
                            render.pencilNote.addPointPen(new Point(NoteObject.DPtoPoint(sixAx1, render.getScaleF(render.curHitPage)), NoteObject.DPtoPoint(sixAy1, render.getScaleF(render.curHitPage))));
                        }
                        render.refreshNote(render.pencilNote);
                    }
                    return true;
                }
               // The rubber uses the same 2-pixel threshold and deletes every note under the
               // finger.
               if( render.mInrubber&&render.curHitPage > 0 ) { //橡皮擦
                    if ((Math.abs(event.getX() - render.mLastTouchX1) > 2) || (Math.abs(event.getY() - render.mLastTouchY1) > 2)) {
                        render.mLastTouchX1 = event.getX();
                        render.mLastTouchY1 = event.getY();
                        PageBox box = render.pageRects.get(render.curHitPage - 1);
                        int x1 = x -  box.contentLeft();
                        int y1 = y -  box.contentTop();
                        List<NoteObject>noteObjectList =noteHitTest1(render.curHitPage, x1, y1 );

                        if (noteObjectList!=null&&noteObjectList.size()>0){

                            for (NoteObject notevalue : noteObjectList ) {
                                render.deleteNote(notevalue);
                            }
                        }
                    }
                    return true;
                }

               // Dragging a held note handle uses a 20-pixel threshold on the offset from the last
               // applied point. Smaller moves add up until one axis passes 20; for example, three
               // moves of 8 pixels apply 24 at the third.
               if( render.curSelectedObject != null && render.resizeBoxHit != -1  ) {
                    float x1 = event.getX();

                    float y1 = event.getY();
                    int n1 = (int)(x1-render.mLastTouchX);
                    int n2 = (int)(y1-render.mLastTouchY);
                    if( Math.abs(n1) > 20 || Math.abs(n2) > 20) {
                        moveOrResizeObject(n1, n2);
                        render.mLastTouchX = x1;
                        render.mLastTouchY = y1;
                        return true;
                        }
               }

            }
           break;

            // Cancel only stops the writing vibration; any pen note in progress is left as it is.
            case MotionEvent.ACTION_CANCEL:
                VivoStylusManagerImpl.getInstance(this.getContext()).enableWritingVibrate(false);
                return false;
        } //end switch
        return false;
    }

    /**
     * Feeds every event to the gesture detector and always returns true, so the view keeps
     * receiving the rest of each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureScanner.onTouchEvent(ev);
        return true;
    }

    /**
     * The value becomes GestureDetector's own result for a press; onTouchEvent returns true
     * regardless.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Flings are claimed but trigger nothing here.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.e(TAG,"onFling");
        return true;
    }

    /**
     * Multiplies the current scale by scaleFactor and clamps it between 0.2 and
     * PageRender.maxScale; for example, 1.5 times 2 gives 3.0 unless maxScale is lower. The scale
     * mode becomes NUMBER and the layout is redone. Auto mode ignores the call.
     */
    public void onScale(float scaleFactor) {
        if( !render.mInAutoMode ) {
            float dwScale = render.mScale*scaleFactor;
            render.setScale(Math.max(0.2f, Math.min(dwScale,PageRender.maxScale)));
            render.ScaleMode = PageRender.SCALE_MODE.NUMBER;
            render.fragment_caj.changeSelectHeiWidTools(-1);
            recalcLayout();
            return;
        }

    }

    /**
     * Saves the event position, then passes page-content coordinates to pageLongPress. Presses off
     * every page do nothing.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        Log.d(TAG, "onLongPress x=" + e.getX() + " y=" + e.getY());

        int x =  (int) e.getX();
        int y =  (int) e.getY();
        lastLongPressXWithScreen = x;
        lastLongPressYWithScreen = y;
        int curPage = pageHitTest(x, y);
        if( curPage != 0 ) {
            PageBox box = render.pageRects.get(curPage-1);
            x -= box.contentLeft();
            y -= box.contentTop();
            pageLongPress( curPage, x, y, box);
        }
    }

    /**
     * Left empty, so this view does no child placement during a layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.d(TAG,"onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d(TAG,"onSingleTapUp");
        return false;
    }
    /**
     * Returns true for every page regardless of bShow, so getPageSize always asks render.mCaj for
     * the size.
     */
    private boolean pageAvailiable(int n, boolean bShow) {
        return true;
    }
}
