/*
 * Hosts a document reader view that puts the page container MyView inside a vertical scroll view
 * (myview1) and a horizontal scroll view (myview2), and routes touch, pinch, fling and stylus
 * gestures to page turns and scaling. Render code posts messages to handler1, which stores page
 * images and page sizes and asks MyView to redraw. Notes live in two collections kept in step, a
 * flat list and a per-page SparseArray. Every change is recorded with the reader manager and
 * written to the note file on a single background thread. init must run before any other method,
 * because it creates MyView, the scroll views, the gesture detectors and the viewer, and onClose
 * tears these down and closes the document handle.
 */
package com.drarorel.android.cajreader.pageview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJPrintDocumentAdapter;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.CatalogItem;
import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajreader.PageLayout;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.PageTextObject;
import com.drarorel.android.cajreader.PixmapObject;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.ReaderExLib;
import com.drarorel.android.cajreader.SelectedTextObject;
import com.drarorel.android.cajreader.StaticData;
import com.drarorel.android.cajreader.TextFindListener;
import com.drarorel.android.cajreader.TextLineObject;
import com.drarorel.android.cajreader.TextSearchActivity;
import com.drarorel.android.cajreader.inteface.AbsIUController;
import com.drarorel.android.cajreader.inteface.IUViewer;
import com.drarorel.android.cajreader.inteface.ImplIUViewerPDF;
import com.drarorel.android.cajreader.inteface.OnGetTextSearchResultItemListener;
import com.drarorel.android.cajreader.note.Bookmark;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.note.PageNoteObjects;
import com.drarorel.android.cajreader.note.SortNotes;
import com.drarorel.android.cajreader.pageview.toolview.PageScaleToolView;
import com.drarorel.android.cajreader.pageview.toolview.PageTrunToolView;
import com.drarorel.android.cajreader.pageview.verseekbar.ScrollBindHelper;
import com.drarorel.android.cajreader.pageview.verseekbar.VerticalSeekBar;
import com.drarorel.android.cajreader.utils.CajThreadPoolExecutorUtil;
import com.drarorel.android.cajreader.utils.SharedPreferencesUtils;
import com.drarorel.android.cajreader.utils.ViewUtil;
import com.drarorel.android.component.dialog.DialogFactory;
import com.drarorel.android.component.listener.NoteEventListener;
import com.vivo.penengine.impl.VivoStylusGestureManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reader's controller: the viewer built in init (ImplIUViewerPDF) calls back through
 * AbsIUController, and the stylus gesture manager calls onGesture.
 */
public class View_Caj extends FrameLayout implements
        AbsIUController , VivoStylusGestureManagerImpl.OnGestureCallback {
    /**
     * Tag used by every Log call in this class.
     */
    public static String TAG = "MyLinearLayout";
    Context context;
    /**
     * Page container created in init; nearly all drawing, layout and page turning is delegated to
     * it.
     */
    public MyView myview;
    public int mRMSPageHeight;
    public int mRMSPageWidth;
    private GestureDetector gestureDetector;
    /**
     * upX, downX and swiped track one drag for onTouch1: downX is set on ACTION_DOWN and upX on
     * each move.
     */
    private float upX;

    public Pad_Right_SearchView getPadRightSearchView() {
        return padRightSearchView;
    }

    public void setPadRightSearchView(Pad_Right_SearchView padRightSearchView) {
        this.padRightSearchView = padRightSearchView;
    }

    Pad_Right_SearchView padRightSearchView;
    private float downX;
    /**
     * True once the current drag has reported a swipe; cleared on ACTION_DOWN. onFling also checks
     * it, so one drag turns at most one page.
     */
    private boolean swiped;

    /**
     * Returns the top edge of the activity's content view relative to its parent, in pixels;
     * activity is only set by init.
     */
    public int getWindowTop() {
        Window w = activity.getWindow();
        // 获取窗口内容视图
        View v = w.findViewById(android.R.id.content);
        int top = v.getTop();
        Log.d(TAG, "Window top=" + top);
        return top;
    }

    /**
     * Forwards detected horizontal swipes to MyView; init installs an instance as mListener.
     */
    private class SwipeCallback implements MyLinearLayout.OnSwipeGestureListener {
        @Override
        public void swipeLeft() {
            Log.e(TAG,"swipeLeft");
            myview.swipeLeft();
        }

        @Override
        public void swipeRight() {
            Log.e(TAG,"swipeRight");
            myview.swipeRight();
        }

    }
    /**
     * Turns a fast horizontal fling into a swipe callback when onTouch1 has not already reported
     * one for the same drag.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Minimum horizontal travel in pixels and minimum horizontal velocity in pixels per second
         * for a fling to count.
         */
        private static final int SWIPE_DISTANCE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            //必须告诉GestureDetector消费掉onDown方法,父控件才能截获到ACTION_MOVE事件
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // The first event may be null when the detector missed the down event; a drag already
            // reported by onTouch1 is ignored so the page is not turned twice.
            if (e1 == null || e2 == null || swiped) {
                return false;
            }
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            // Horizontal travel must exceed vertical travel and both thresholds; e.g. dx 150, dy
            // 40, vx 300 is a swipe, but dx 80 or dy 200 is not.
            if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD
                    && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                // A positive distanceX means the finger moved to the right.
                if (distanceX > 0) {
                    //从左向右滑动
                    mListener.swipeRight();
                } else {
                    //从右向左滑动
                    mListener.swipeLeft();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Same MyView instance as myview, assigned in init; the pinch listener and the touch handlers
     * use this reference.
     */
    public MyView view1;
    private ScaleGestureDetector scaleGestureDetector;

    public Fragment_Caj getFragment_caj() {
        return fragment_caj;
    }

    public void setFragment_caj(Fragment_Caj fragment_caj) {
        this.fragment_caj = fragment_caj;
    }

    Fragment_Caj fragment_caj;



    /**
     * The constructors only leave mListener null; the view is not usable until init has run.
     */
    public View_Caj(Context context) {
        super(context);
        mListener=null;
    }

    public View_Caj(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListener=null;
    }

    public View_Caj(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mListener=null;
    }

    public MyView getMyview() {
        return myview;
    }

    /**
     * Asks MyView whether memory allows rendering the page at this scale.
     */
    public boolean memAvailable(int page, float scale) {
        return this.myview.memAvailable(page, scale);
    }

    /**
     * Invalidates each tiled page view so it redraws from the images it already holds, with no new
     * rendering.
     */
    public void refreshPageView() {
        for (TiledView view : this.myview.cajViews) {
            view.invalidate();
        }

    }

    /**
     * Built with the no-argument Handler, so it is bound to the Looper of the thread that creates
     * the view, and the render side reaches the UI through it. For PAGE_IMAGE_COMING the image is
     * cached before updateView, so the redraw finds it.
     */
    public Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PageRender.READER_MESSAGE:
                    readerMessage(msg.arg1, msg.arg2);
                    break;
                case PageRender.PAGE_IMAGE_COMING:
                    System.out.println("\u8981\u6765\u7684\u9875\u6570\uff1a" + msg.arg1);
                    myview.addToImageCache((ImageCacheObject) msg.obj);
                    myview.updateView(msg.arg1);
                    break;
                case PageRender.SHOW_TOOL_BAR:
                    showToolbar();
                    break;
                case PageRender.UPDATE_PAGE:
                    myview.updateView(msg.arg1);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * mTopPage..mLastPage is the inclusive range of visible pages; pageInView, refreshRect,
     * refreshNote, the data-set listener and canTranslateFile only act on pages in this range.
     */
    public int mTopPage = 1;
    public int mLastPage = 1;
    protected MyScrollView myview1;//外层上下滑动
    protected MyHorizontalScrollView myview2;
    /**
     * isshowPCMulu, isshowPCSearch and isshowTranslate narrow the width that getBounds reports.
     */
    private boolean isshowPCMulu;
    private boolean isshowPCSearch;
    private PageTrunToolView pageTrunToolView;
    private PageScaleToolView pageScaleToolView;
    private boolean isshowTranslate;
    /**
     * All notes in one list; pageObjects indexes the same notes by page number. getNoteList
     * refills both, and the add and delete paths update both.
     */
    private List<NoteObject> noteObjects = new ArrayList<>();

    private SparseArray<PageNoteObjects> pageObjects = new SparseArray<PageNoteObjects>();
    public CAJObject mCaj = null;
    PageLayout pageLayout;
    int mLastReadPage = 0;
    /**
     * Page sizes indexed by page - 1; readerMessage replaces an entry when a page's real size
     * arrives.
     */
    public List<PageSize> pageSizes = new ArrayList<>();
    /**
     * 1 is continuous layout and 0 is single page, as changePageMode describes.
     */
    public int layoutMode = 1;
    /**
     * Placeholder count until getFileInfo reads the real page count from the open document.
     */
    public int mPageCount = 5;
    public int mCurPage = 1;
    /**
     * Pixel shift applied to every dirty rectangle before redraw, matching the offset at which
     * curves are drawn.
     */
    public int t_offset = 5;//curve offset

    /**
     * The order of steps matters. getFileInfo loads mCaj, the page count and the notes before the
     * viewer is built with mCaj. MyView is created before the scroll views that reference it. The
     * layout choice comes last: layoutMode -1 defers to mPageLayout (1 gives continuous), 1 gives
     * continuous, and any other value gives single page.
     */
    public void init(final Context context, int mLastReadPage, boolean pagePostionNeetReset, int layoutMode, boolean can_edit, String xmlPath, String TitleName, String fileId, boolean isPadMode) {
        this.context = context;
        // context must be a FragmentActivity, otherwise this cast throws.
        activity= (FragmentActivity) context;
        LayoutInflater.from(context).inflate(R.layout.cajreader_view_caj, this);
        scaleGestureDetector = new ScaleGestureDetector(context, scaleGestureListener);
        gestureDetector = new GestureDetector(context,new GestureListener());
        ScaleMode = PageRender.SCALE_MODE.FITWIDTH;
        mCanEditNote = can_edit;
        this.mNotePath = xmlPath;
        this.mFileTitle = TitleName;
        this.mFileId = fileId;
        this.mLastReadPage = mLastReadPage;
        this.mPadReadModel = isPadMode;
        // If no document is open, getFileInfo finishes the activity, but the rest of init still
        // runs.
        getFileInfo();
        //装载页面盒子的布局
        LinearLayout render = (LinearLayout) findViewById(R.id.render);
        this.myview = new MyView(context);
        this.myview.setView_Caj(this);
        myview.init();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        render.addView(this.myview, params);
        //最外层的滑动布局
        this.myview1 = findViewById(R.id.render_scrollview);
        myview1.setView_Caj(this);
        // Binds the vertical seek bar to the outer scroll view; on each scroll the tiled views are
        // laid out again and the page indicator shows "current/total".
        ScrollBindHelper.bind((VerticalSeekBar)findViewById(R.id.seekBar_main_scrollThumb),
                myview1, new ScrollBindHelper.MyScrollViewScrollListener() {
                    @Override
                    public void onScroll() {
                        myview.layoutTiledView();
                        if(pageTrunToolView!=null){
                            pageTrunToolView.setShowText( mCurPage+"/"+ mPageCount);
                        }
                    }
                }, this);
        this.myview1.setSmoothScrollingEnabled(true);
        this.myview1.view1 = this.myview;//对MyView的引用
        this.myview2 = this.findViewById(R.id.render_horiscrollview);
        this.myview2.setSmoothScrollingEnabled(true);
        this.view1 = this.myview;
        this.iuViewer = new ImplIUViewerPDF(this, (FragmentActivity) context, this.mCaj, this);
        // Deferred by 500 ms so the toolbar and the catalog load after the first layout pass; in
        // pad mode the toolbar is not shown.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!mPadReadModel) {
                    showToolbar();
                }
                readCatalog();
            }
        },500);
        // The gesture callback and lifecycle registration are undone in onClose.
        VivoStylusGestureManagerImpl.getInstance(context).registerGestureCallback(this);
        VivoStylusGestureManagerImpl.getInstance(context).registerLifecycle((Activity) context);
        setScrollEnabled(true);
        mDialogFactory = new DialogFactory(activity);
        mDurTime = 0;
        // Until this line mListener is null, so the swipe paths in onTouch1 do nothing before init
        // reaches here.
        mListener=new SwipeCallback();
        this.mCanShowNote  = SharedPreferencesUtils.getBoolean(  "CanShowNote", true);
        // Example: layoutMode -1 with the default mPageLayout 1 selects ContinuousPageLayout and
        // stores layoutMode 1.
        if (layoutMode == -1) {
            if (this.mPageLayout == 1) {
                this.pageLayout = new ContinuousPageLayout();
                this.layoutMode = 1;
            } else {
                this.pageLayout = new SinglePageLayout();
                this.layoutMode = 0;
            }
        } else if (layoutMode == 1) {
            this.pageLayout = new ContinuousPageLayout();
            this.layoutMode = 1;
        } else {
            this.pageLayout = new SinglePageLayout();
            this.layoutMode = 0;
        }
        // Applies the scale saved for this file by setScale.
        if (pagePostionNeetReset) {
            //恢复缩放位置
            this.initScalePosition();
        }
        MyLog.Log("000000000000000000000000000000");
    }

    //捏合缩放
    ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
        private float newDist;
        private float oldDist;//点a和点b距离

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            System.out.println("MyLinearLayout_OnScaleGestureListener");
            newDist = detector.getCurrentSpan();  // 两点之间距离
            // oldDist is seeded in onScaleBegin, so the first ratio is measured against the span
            // at the start of the gesture.
            float scaleF = newDist / oldDist; // 捏合求缩放比
            Log.d(TAG,"onScale "+scaleF);
            view1.onScale(scaleF);
            // Saving the new span makes the next factor relative to this step, not to the start of
            // the pinch.
            oldDist = newDist; // 重新赋值缩放
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            Log.d(TAG,"onScaleBegin "+detector.getScaleFactor());
            newDist = detector.getCurrentSpan();  // 两点之间距离
            oldDist = newDist;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d(TAG,"onScaleEnd "+detector.getScaleFactor());
        }
    };

    /**
     * Printing is refused while a network document is still downloading. The print job takes its
     * name from getFileTitle and its pages from CAJPrintDocumentAdapter over this view. Both a
     * missing print activity and any runtime failure end in the same toast.
     */
    @Override
    public void doPrint() {
        if (!mCaj.IsFileComplete()) {//在线文档加载未完毕，无法打印
            Toast.makeText(context, R.string.text_download_print, Toast.LENGTH_LONG).show();
            return;
        }
        PrintManager printManager =
                (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        if (printManager != null) {
            String jobName =
                    getFileTitle();
            try {
                printManager.print(jobName, new CAJPrintDocumentAdapter(this),
                        null);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.text_cannot_print,
                        Toast.LENGTH_LONG).show();
            } catch (RuntimeException e) {
                Toast.makeText(context, R.string.text_cannot_print, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Only has an effect when auto mode is enabled and the layout is continuous. The auto-mode XML
     * is opened on first use; if the file is missing nothing is rebuilt, and if opening fails the
     * feature is disabled.
     */
    private void switchAutoMode(boolean autoMode) {
        if (!this.mEnableAutoMode) {
            return;
        }
        if (this.layoutMode == 0) {//单页无法切换页面流
            return;
        }
        this.mInAutoMode = autoMode;

        if (!this.mCaj.isAutoXMLOpened()) {
            File file = new File(this.mAutoXMLFile);
            if (!file.exists()) {
                return;
            }

            if (!mCaj.OpenXML(this.mAutoXMLFile)) {
                this.mEnableAutoMode = false;
                return;
            }
        }

        // Rebuilds the view in this order: drop page views, drop cached images, re-read page
        // sizes, then lay out again, so the layout uses the new sizes and no stale image is
        // reused.
        this.ScaleMode = PageRender.SCALE_MODE.FITWIDTH;
        this.myview.removeAllView();
        this.myview.clearAllImageCache();
        this.myview.getPageSize();
        this.myview.recalcLayout();
    }
    //切换阅读模式
    public boolean mInAutoMode = false;  // 切换阅读模式
    boolean mEnableAutoMode = false;
    /**
     * Click version: toggles mInAutoMode and mirrors the new state in the button's selected flag.
     * Turning the mode on needs the XML to be open or openable, and forces fit-width scaling.
     */
    private void switchAutoMode(View view) {
        if (!this.mEnableAutoMode) {
            return;
        }
        if (this.layoutMode == 0) {//单页无法切换页面流
            return;
        }

        if (this.mInAutoMode) {
            this.mInAutoMode = false;
        } else {
            if (!this.mCaj.isAutoXMLOpened()) {
                File file = new File(this.mAutoXMLFile);
                if (!file.exists()) {
                    return;
                }

                if (!mCaj.OpenXML(this.mAutoXMLFile)) {
                    this.mEnableAutoMode = false;
                    return;
                }
            }

            this.mInAutoMode = true;
            this.ScaleMode = PageRender.SCALE_MODE.FITWIDTH;
        }

        if (view != null) {
            view.setSelected(this.mInAutoMode);
        }
        this.myview.removeAllView();
        this.myview.clearAllImageCache();
        this.myview.getPageSize();
        this.myview.recalcLayout();
    }

    /**
     * The page steps below only call turnToPage when the target differs from the current page and
     * lies within 1..mPageCount.
     */
    void firstPage() {
        if (this.mCurPage > 1) {
            this.myview.turnToPage(1, -1, -1);
        }
    }

    void lastPage() {
        if (this.mCurPage < this.mPageCount) {
            this.myview.turnToPage(this.mPageCount, -1, -1);
        }
    }

    void nextPage() {
        if (this.mCurPage + 1 <= this.mPageCount) {
            this.myview.turnToPage(this.mCurPage + 1, -1, -1);
        }

    }

    void prevPage() {
        if (this.mCurPage - 1 >= 1) {
            this.myview.turnToPage(this.mCurPage - 1, -1, -1);
        }
    }

    /**
     * Clamps to PageRender.maxScale, derives mScaleF as deviceDPI × scale, and saves the scale
     * under "<path>_mScale", the key initScalePosition reads. The tool view gets the stored
     * "_mScale_number" value (default 1.0) divided by the content width in unscaled units.
     * Example: bounds width 1080, margin cx 20, scale 2 gives (1080 − 40) / 2 = 520, so percent is
     * 1.0 / 520.
     */
    public void setScale(float scale) {
        if (scale > PageRender.maxScale) {
            scale = PageRender.maxScale;
        }
        this.mScale = scale;
        this.mScaleF = PageRender.deviceDPI * this.mScale;
        SharedPreferencesUtils.put(getFileObject().getPathName()+"_mScale",scale);//按文件保存缩放比例
        MyLog.Log("\u8bbe\u7f6e\u9002\u914d\u5bbd\u5bbd\u8fd9\u6b21:"+scale);
        if(pageScaleToolView!=null){
            float percent=SharedPreferencesUtils.getFloat(getFileObject().getPathName()+"_mScale_number",1.0f)/((getBounds().width() - PageMarge.cx*2)/scale);
            pageScaleToolView.setNewScale(percent);
        }
    }

    int getScrollY1() {
        return this.myview1.getScrollY();
    }

    /**
     * Content size minus window size; negative when the content is smaller than the window.
     */
    int getScrollMaxY() {
        return this.myview.getMeasuredHeight() - PageRender.windowSize.y;
    }

    int getScrollMaxX() {
        return this.myview.getMeasuredWidth() - PageRender.windowSize.x;
    }

    int getScrollX1() {
        return this.myview2.getScrollX();
    }

    /**
     * E-ink screens jump straight to the target, other screens animate. Both scroll containers are
     * given the same (x, y).
     */
    void scrollTo1(int x, int y) {
        if (CAJReaderManager.IsEInk()) {//墨水屏 scrollTo
            myview1.scrollTo(x, y);
            myview2.scrollTo(x, y);
        } else {//非墨水屏弹性滑动 smoothScrollTo
            this.myview1.smoothScrollTo(x, y);
            this.myview2.smoothScrollTo(x, y);
        }

    }

    void closeToolbarWindow(PopupWindow window, boolean anim) {
        if (window != null) {
            window.dismiss();
        }
    }



    private void refreshUploadView() {
        this.iuViewer.refreshUploadView();
    }

    /**
     * Flips note visibility from the button's current selected state, then redraws every page from
     * 1 to mPageCount.
     */
    private void showNote(View view) {
        this.mCanShowNote = !view.isSelected();
        view.setSelected(this.mCanShowNote);

        for (int page = 1; page <= this.mPageCount; ++page) {//重绘页面
            this.myview.updateView(page);
        }

    }



    /**
     * Width is the window width minus the pad-mode side panel, the catalog panel and the search
     * panel when each is shown, halved while translation is shown. Height drops the tab bar and
     * the flexbox height in pad mode. Example: window 2000, pad panel 300, catalog 400 gives 1300,
     * or 650 with translation. In pad mode fragment_caj must be set.
     */
    public Rect getBounds() {
        Rect rect;
        int temp_witch = (int) context.getResources().getDimension(com.drarorel.daynighttheme.R.dimen.toolview_left_witch);
        int mulu_left_witch = (int) context.getResources().getDimension(com.drarorel.daynighttheme.R.dimen.toolview_left_mulu_witch);
        int search_left_witch = (int) context.getResources().getDimension(com.drarorel.daynighttheme.R.dimen.toolview_left_search_witch);
        int tabHeight = (int) context.getResources().getDimension(R.dimen.toolview_tablayout_hei);
        int width = PageRender.windowSize.x - (!mPadReadModel?0:temp_witch) - (!isshowPCMulu?0:mulu_left_witch) - (!isshowPCSearch?0:search_left_witch);
        rect = new Rect(0, 0, isshowTranslate ?width/2:width, PageRender.windowSize.y - (!mPadReadModel?0: tabHeight)-(mPadReadModel?fragment_caj.flexbox_layout.getHeight():0));
        return rect;
    }

    /**
     * The width and height are ignored; the layout is always recalculated from the page sizes.
     */
    public void setContentSize(int width, int height) {
        this.myview.recalcLayout();
    }

    public Point contentOffset() {
        return new Point(this.getScrollX1(), this.getScrollY1());
    }

    public void scrollRectToVisible(Rect rect) {
        this.scrollTo1(rect.left, rect.top);
    }

    /**
     * Goes through the overridden scrollTo, so the move is immediate even on devices where
     * scrollTo1 would animate.
     */
    public void scrollRectToVisibleQuick(Rect rect) {
        this.scrollTo(rect.left, rect.top);
    }

    public void setContentOffset(int x, int y) {
        this.scrollTo1(x, y);
    }

    public boolean pageInView(int page) {
        return page >= this.mTopPage && page <= this.mLastPage;
    }

    /**
     * Clearing is queued on MyView's handler, so it runs after messages already queued there.
     */
    public void clearCache() {
        this.myview.handler1.sendEmptyMessage(MyView.CLEAR_IMAGE_CACHE);
    }

    public void closeToolbar(boolean anim) {
        this.iuViewer.closeAllbars();
    }

    public void closeMoreMenu() {
        this.iuViewer.closeAllbars();
    }

    private View getParentView() {
        return this.findViewById(R.id.render_parent);
    }

    /**
     * Scrolling is redirected to the inner scroll views; the FrameLayout itself keeps scroll
     * (0,0).
     */
    @Override
    public void scrollTo(int x,int y) {
        this.myview1.scrollTo(x, y);
        this.myview2.scrollTo(x, y);
    }
    protected float mScaleF = 1.0F;
    float YpagePosition = 0.0F;

    public float getScale() {
        return this.mScale;
    }
    public float getScaleF() {
        return this.mScaleF;
    }
    /**
     * Reads the per-page pixel factor from pageRects[page - 1]; out-of-range pages give 0, and
     * pageRects must already cover the page.
     */
    public float getScaleF(int page) {
        return page >= 1 && page <= this.mPageCount ? ( this.pageRects.get(page - 1)).scaleF : 0.0F;
    }

    public List<PageBox> pageRects = new ArrayList<>();
    public int mMaxPageWidth = 0;
    public int mMaxPageHeight = 0;
    /**
     * Page margin; setScale subtracts cx twice, once for each side.
     */
    public PageSize PageMarge = new PageSize(20, 20);
    public PageRender.SCALE_MODE ScaleMode = PageRender.SCALE_MODE.FITWIDTH;
    public float mScale = 1.0F;
    private boolean mOnlineFile;

    public float getPageScale(int page) {
        if (page >= 1 && page <= this.mPageCount) {
            return  this.pageRects.get(page - 1).scale;
        } else {
            return 0.0F;
        }
    }

    /**
     * Checks the point (0,0), which the full-page rectangle set by addBookmark covers, so a page
     * with a bookmark gets no second one.
     */
    @Override
    public void onAddBookmark() {
        // 当前页还没有书签时才添加
        if (getPageObjects(mCurPage, true).getObject(0, 0) == null) {
            addBookmark();
        }
    }

    /**
     * Monitor that guards reads and writes of selectedTextObject.
     */
    private final Integer selectTextObjectSynchronized = 0;
    public NoteObject curHitObject;
    int curHitPage;
    PageTextObject curPageText;

    boolean mPadReadModel = true;
    boolean mCanEditNote = true;
    String mNotePath = null;
    String mFileTitle;
    String mFileId;
    private boolean note_changed = false;
    /**
     * One thread, so note saves run one at a time in the order they were submitted; onClose shuts
     * it down.
     */
    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();

    /**
     * Index of the resize handle hit on the selected note, or -1; cancelSelectedNote resets it.
     */
    int resizeBoxHit = -1;

    /**
     * Redraws a page-pixel rectangle only when the page is visible. The rectangle is grown by the
     * resize box width on each side and shifted by t_offset. Example: (100,100,200,150) with box
     * width 4 gives (96,96,204,154), then (101,101,209,159).
     */
    void refreshRect(int page, Rect rc)
    {
        if (page < mTopPage || page > mLastPage){
            return;
        }

        Rect rc2 = new Rect(rc);
        rc2.inset(-StaticData.resize_box_width, -StaticData.resize_box_width);
        rc2.offset(t_offset, t_offset);//曲线移动坐标

        myview.updateView(page, rc2);// 重新绘制
    }
    NoteObject curSelectedObject;
    public boolean mInrubber = false;
    public boolean mInPencil = false;
    /**
     * Leaves pencil and rubber modes and drops the pencil note, any text selection and the
     * selected note. The state ends the same as setmInrubberandmInPencil(false, false).
     */
    public void reSetstate(){
        mInPencil = false;
        mInrubber = false;
        pencilNote = null;
        inTextSelectProcess = false;
        myview.inSelectedAnchor = -1;
        myview.clearTextSelect();
        myview.cancelClick = true;
        myview.beginTextSelect = false;
        curSelectedObject = null;
    }
    public NoteObject pencilNote;
    int mPageLayout = 1;
    public int currentNoteType = -1;

    static final int MIN_DISTANCE = 20;

    boolean mCanShowNote = true;
    private long mStartTime;
    float mLastTouchX;
    float mLastTouchX1;
    float mLastTouchY;
    float mLastTouchY1;
    public int oldX = 0;
    public int oldY = 0;
    public int SingleOldX = 0;
    public int SingleOldY = 0;
    /**
     * Notifies the global note listener with the note type's label, marks the notes as changed, so
     * saveNoteList writes them, and lets the note update itself.
     */
    public void setNoteModify(NoteObject note)
    {
        // 笔记修改事件
        if(NoteEventListener.isEnable()){
            NoteEventListener.getInstance().onNote(context.getResources().getString(note.getTypeStringResId()));
        }
        this.note_changed = true;
        note.update();
    }
    /**
     * Copies the list so the UI thread can keep changing noteObjects while the background thread
     * writes the copy. The upload view is then refreshed back on the UI thread. Nothing is saved
     * without a note path or before any change is marked.
     */
    private void saveNoteList() {
        if (this.mNotePath != null) {
            if (this.note_changed) {
                final File file = new File(this.mNotePath);
                final List<NoteObject> list = new ArrayList<>(noteObjects);
                saveExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        NoteObject.saveNoteList(file, list);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshUploadView();
                            }
                        });
                    }
                });
            }
        }
    }
    protected void sortNoteList() {
        Collections.sort(noteObjects, new SortNotes());
    }
    /**
     * Clears both note collections and refills them from the XML note file; without a path both
     * are left as they are.
     */
    private void getNoteList() {
        if (this.mNotePath != null) {
            File file = new File(this.mNotePath);
            noteObjects.clear();
            pageObjects.clear();
            NoteObject.getNoteList(file, noteObjects, pageObjects);
        }
    }
    /**
     * Parses the document's catalog XML and flattens the tree into catalogElements, which is added
     * to and never cleared here. A missing or unparsable catalog leaves the list unchanged.
     */
    private void readCatalog() {
        if (!this.mOnlineFile || this.mDownloadComplete) {
            this.mReadCatalog = false;
        }

        //获取目录xml数据
        byte[] xml = this.mCaj.GetCatalogXML();
        if (xml != null) {
            CatalogItem item = CatalogItem.fromXML(xml);
            if (item != null) {
                this.getCatalogList(item, 0);
            }
        }

    }
    /**
     * Takes the document most recently opened through the reader manager. It reads the page count,
     * the online and download flags and the notes, and registers a listener that reloads notes and
     * redraws the visible pages whenever the manager reports a data change. With no open document
     * the activity is finished.
     */
    private void getFileInfo() {
        this.mCanEditNote = true;
        this.mCaj = CAJReaderManager.Instance().getCurOpenedHandle();
        if (this.mCaj != null) {
            System.out.println("FileId:"+mCaj.getFileHandle());
        }
        if (this.mCaj != null) {
            this.mPageCount = this.mCaj.GetPageCount();
            if(pageTrunToolView!=null){
                pageTrunToolView.setShowText( mCurPage+"/"+ mPageCount);
            }
            this.mOnlineFile = this.mCaj.isNetFile();
            this.mDownloadComplete = this.mCaj.isDownloadComplete();
            this.getNoteList();
            CAJReaderManager.Instance().setDataSetListener(new CAJReaderManager.DataSetListener() {
                @Override
                public void invalidate() {
                    getNoteList();
                    for (int page = mTopPage; page <= mLastPage; ++page) {
                        myview.updateView(page);
                    }
                }
            });
            this.mAutoXMLFile = null;
            this.mEnableAutoMode = true;
            this.mEnableAutoMode = false;
        } else {
            this.activity.finish();
        }
    }
    private boolean mDownloadComplete = false;
    private boolean mReadCatalog = true;
    public List<CatalogElement> getCatalog1() {
        return this.catalogElements;
    }

    public CAJObject getFileObject() {
        return this.mCaj;
    }

    public List<NoteObject> getNote1() {
        return this.noteObjects;
    }

    /**
     * Click handler for the auto-mode button; it passes the button so its selected state follows
     * the mode.
     */
    View.OnClickListener btn_auto_mode = new View.OnClickListener() {
        public void onClick(View view) {
            switchAutoMode(view);
        }
    };

    private boolean mDoublePage = false;

    public boolean isDoublePage() {
        return this.mDoublePage;
    }

    /**
     * Teardown order: first redraw any note still being drawn with pencil or rubber, then unbind
     * the scroll bar and close the bars and MyView. After that, drop cached bitmaps and queued
     * handler work and stop the save executor, where shutdown lets queued saves finish. Last,
     * persist the note-visibility flag, unregister the stylus callbacks and close the document
     * handle.
     */
    public void onClose() {
        if (mInPencil||mInrubber){
            refreshNote(pencilNote);
            mInPencil=false;
            mInrubber=false;
            pencilNote=null;
        }
        ScrollBindHelper.unbind();
        iuViewer.closeAllbars();
        Log.d(TAG, "onDestory");
        if(myview!=null){
            myview.close();
            myview.removeAllView();
        }
        mymap.clear();
        PageRender.listView.remove(this);
        handler1.removeCallbacksAndMessages(null);
        saveExecutor.shutdown();
        SharedPreferencesUtils.put("CanShowNote", mCanShowNote);
        VivoStylusGestureManagerImpl.getInstance(context).unregisterGestureCallback(this);
        VivoStylusGestureManagerImpl.getInstance(context).unregisterLifecycle(activity);
        CAJReaderManager.Instance().getmListOpenedHandle().remove(mCaj);//删除集合
        MyLog.Log("closeclose2");
        CAJReaderManager.Instance().close(mCaj);
    }
    /**
     * Swipe receiver used by the fling detector and onTouch1; null until init.
     */
    public MyLinearLayout.OnSwipeGestureListener mListener;
    private List<CatalogElement> catalogElements = new ArrayList();
    public final int max_pre_cache_page = 2;
    double mPostionPercent = 0;

    private long mDurTime = 0;

    /**
     * Bitmaps keyed by integer, cleared in onClose.
     */
    public Map<Integer, Bitmap> mymap = new HashMap<>();
    String mAutoXMLFile = null;
    /**
     * Depth-first flattening of the catalog tree: each child list is recursed with level + 1, and
     * siblings are walked in the loop at the same level. The first item is kept only with a
     * nonzero page and a non-empty title, while siblings are always kept. Example: A (page 1) with
     * child B and sibling C gives A@0, B@1, C@0.
     */
    private void getCatalogList(CatalogItem item, int level) {
        CatalogElement element = new CatalogElement();
        element.Level = level;
        element.Page = item.Page;
        element.x = item.x;
        element.y = item.y;
        if (item.Title != null) {
            element.Title = new String(item.Title);
        } else {
            element.Title = "";
        }

        if (element.Page != 0 && element.Title.length() > 0) {
            this.catalogElements.add(element);
        }

        if (item.Child != null) {
            this.getCatalogList(item.Child, level + 1);
        }

        // Walks the sibling chain; each sibling's own children are recursed before moving on, so
        // the output stays in reading order.
        while(item.Sibling != null) {
            CatalogElement sibling = new CatalogElement();
            sibling.Level = level;
            sibling.Page = item.Sibling.Page;
            sibling.x = item.Sibling.x;
            sibling.y = item.Sibling.y;
            if (!TextUtils.isEmpty(item.Sibling.Title)) {
                sibling.Title = new String(item.Sibling.Title);
            } else {
                sibling.Title = "";
            }

            this.catalogElements.add(sibling);
            if (item.Sibling.Child != null) {
                this.getCatalogList(item.Sibling.Child, level + 1);
            }
            item = item.Sibling;
        }
    }

    /**
     * Converts the note's bounds from note units to pixels with its page's scale factor, grows
     * them by the resize box and shifts by t_offset, then redraws that area. Notes on pages
     * outside mTopPage..mLastPage are skipped.
     */
    @Override
    public void refreshNote(NoteObject note) {
        if (note != null && note.getPage() >= mTopPage && note.getPage() <= mLastPage) {
            Rect rect = NoteObject.PointtoDP(note.bounds(), this.getScaleF(note.getPage()));
            rect.inset(-StaticData.resize_box_width, -StaticData.resize_box_width);
            rect.offset(this.t_offset, this.t_offset);
            this.myview.updateView(note.getPage(), rect);
        }

    }



    /**
     * Type 0 is cast to Bookmark. The bookmark gets the bookmark string as title and description
     * and a 3200×3200 rectangle from the origin, which the check in onAddBookmark relies on. It is
     * then drawn, marked modified and recorded as "add", which also triggers a save.
     */
    private NoteObject addBookmark() {
        PageNoteObjects pageNoteObjects = this.getPageObjects(this.mCurPage, true);
        Bookmark bookmark = (Bookmark) NoteObject.createNoteObject(0);
        if (bookmark == null) {
            return null;
        } else {
            bookmark.setTitle(this.context.getResources().getString(R.string.text_bookmark));
            bookmark.setDesc(this.context.getResources().getString(R.string.text_bookmark));
            pageNoteObjects.addObject(bookmark);
            this.noteObjects.add(bookmark);
            bookmark.addRect(new Rect(0, 0, 3200, 3200));
            bookmark.setPage(this.mCurPage);
            this.refreshNote(bookmark);
            this.setNoteModify(bookmark);
            this.addChangedNote(bookmark.getId(), "add");
            return bookmark;
        }
    }

    @Override
    public void clearSearch() {
        for (TiledView view : this.myview.cajViews) {
            view.clearSearch();
            view.invalidate();
        }
    }

    /**
     * Ignored in auto mode; otherwise text selection starts with note type 11.
     */
    @Override
    public void beginTextSelect() {
        if (!mInAutoMode) {
            this.currentNoteType = 11;
            this.getMyview().beginTextSelect = true;
        }
    }

    public void beginTextSelect(int type) {
        if (!mInAutoMode) {
            this.currentNoteType = type;
            this.getMyview().beginTextSelect = true;
        }
    }

    /**
     * Deselects the previous note and creates a note centered on the touched pixel, converted to
     * note units with the page's scale factor. The new note is left selected and passed through
     * toRefreshNote as "add".
     */
    private NoteObject addSelectableNote(int page, int x, int y, int type, String selectedText) {

        cancelSelectedNote();//取消上一个选中的笔记
        PageNoteObjects noteObjects = getPageObjects(page, true);
        NoteObject noteObject = NoteObject.createNoteObject(type);
        noteObject.setDesc(selectedText);
        noteObject.setTitle(selectedText);
        noteObjects.addObject(noteObject);
        this.noteObjects.add(noteObject);
        noteObject.setCenterPoint(NoteObject.DPtoPoint(x,
                getScaleF(page)), NoteObject.DPtoPoint(y, getScaleF(page)));
        noteObject.setPage(page);
        noteObject.setSelected(true);
        curSelectedObject = noteObject;
        toRefreshNote(noteObject, "add");
        return noteObject;
    }
    /**
     * With "add" the note is also inserted into its page's collection. Every mode then redraws the
     * note, marks it modified and records the change, and recording the change starts a save. mode
     * must not be null.
     */
    @Override
    public NoteObject toRefreshNote(NoteObject noteObject, String mode)
    {
        if (mode.equals("add")) {
            PageNoteObjects noteObjects = getPageObjects(noteObject.getPage(), true);
            noteObjects.addObject(noteObject);
        }
        refreshNote(noteObject);
        setNoteModify(noteObject);
        addChangedNote(noteObject.getId(), mode);
        return noteObject;
    }

    // 传入笔记对象时直接添加，传入类型时按选中文本创建笔记
    @Override
    public NoteObject addNoteObject(Object type) {
        if (type instanceof NoteObject)
        {
            addNoteObject((NoteObject)type);
            return null;
        }
        return addNoteObject(((Integer) type).intValue());
    }

    // 增加笔记到页面笔记集合
    public void addNoteObject(NoteObject type) {
        PageNoteObjects noteObjects = getPageObjects(type.getPage(), true);
        noteObjects.addObject(type);
        if (TextUtils.isEmpty(type.getTitle()))
            type.setTitle(context.getResources().getString(R.string.text_curve));
        if (TextUtils.isEmpty(type.getDesc()))
            type.setDesc(context.getResources().getString(R.string.text_curve));
        this.noteObjects.add(type);
        toRefreshNote(type, "add");
    }

    /**
     * Needs a text selection on any page; otherwise returns null. The new note copies the
     * selection's page, rectangles and text, and the selection is then cleared.
     */
    public NoteObject addNoteObject(int type) {
        NoteObject selected = getSelectTextObject(-1);
        if (selected == null) {
            return null;
        }
        PageNoteObjects pageNoteObjects = getPageObjects(selected.getPage(), true);//创建注释对应的页
        NoteObject noteObject = NoteObject.createNoteObject(type);
        if (noteObject == null) {
            return null;
        } else {
            pageNoteObjects.addObject(noteObject);// 将笔记对象添加到当前页对应的集合里
            this.noteObjects.add(noteObject);//添加到总集合
            noteObject.setPage(selected.getPage());
            noteObject.setRects(selected.getRects());
            noteObject.setDesc(selected.getDesc());
            noteObject.setTitle(selected.getTitle());
            setSelectTetObject(null);
            this.toRefreshNote(noteObject, "add");
            return noteObject;
        }
    }

    /**
     * page -1 matches a selection on any page; any other value only matches a selection on that
     * page.
     */
    public SelectedTextObject getSelectTextObject(int page) {
        synchronized (this.selectTextObjectSynchronized) {//没有被选中为空
            return this.selectedTextObject != null && (page == -1 || this.selectedTextObject.getPage() == page) ? this.selectedTextObject : null;
        }
    }


    public void setSelectTetObject(SelectedTextObject selectedTextObject) {
        synchronized (this.selectTextObjectSynchronized) {
            this.selectedTextObject = selectedTextObject;
        }
    }
    SelectedTextObject selectedTextObject;
    /**
     * Every recorded change also calls saveNoteList, so each edit starts a background save.
     */
    @Override
    public void addChangedNote(String id,String mode){
        CAJReaderManager.Instance().addChangedNote(id, mode);
        saveNoteList();
    }
    boolean inTextSelectProcess = false;
    @Override
    public void setTextToClipbord() {
       // Needs a text selection; there is no check for null.
       ViewUtil.copyStr(context,selectedTextObject.getDesc());
    }
    /**
     * Removes the note from both collections when its page has any; the redraw and the "delete"
     * record happen in either case.
     */
    @Override
    public void deleteNote(NoteObject note) {
        PageNoteObjects pageObjects = getPageObjects(note.getPage(), false);
        if (pageObjects != null) {
            pageObjects.removeObject(note);
            noteObjects.remove(note);
        }

        toRefreshNote(note, "delete");
    }
    /**
     * The native image cache, MyView's queued clear and the direct clear all run before redrawing,
     * so no page is drawn from an image with the old background. Pages 1..pageRects.size() are
     * redrawn.
     */
    @Override
    public void onSelectBgIndex(int color) {
        CAJReaderManager.Instance().setBkColor(color);
        myview.setBackgroundColor(color);
        ReaderExLib.ClearImageCache(true);
        clearCache();
        myview.clearAllImageCache();
        for (int i = 1; i <= pageRects.size(); i++) {
            myview.updateView(i);
        }
    }

    /**
     * Runs the full-text search on a pool thread with a listener that never stops early and
     * ignores partial results. The result list is handed to the callback on the UI thread; a null
     * result becomes an empty list, so the callback fires in both cases.
     */
    @Override
    public void toSearch(long handle, String text, OnGetTextSearchResultItemListener onGetTextSearchResultItemListener) {
        CajThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                byte[] xml = mCaj.FindAll(handle, text, new TextFindListener() {
                    @Override
                    public void newResult(String result, int count) {

                    }
                    @Override
                    public boolean stop() {
                        return false;
                    }
                });
                if (xml != null) {
                    final List mResult = TextSearchActivity.fromXML(xml);
                    System.out.println("mResult.size()" + mResult.size());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onGetTextSearchResultItemListener.onSearchSuccessd(handle, mResult);
                        }
                    });
                } else {
                    final List mResult = new ArrayList<>();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onGetTextSearchResultItemListener.onSearchSuccessd(handle, mResult);
                        }
                    });
                }

            }
        });

    }



    @Override
    public void onSelectTranslateText() {
        iuViewer.showTranslateTextbar(selectedTextObject.getDesc());
    }

    /**
     * Three checks in order, each showing its own toast on failure. The file must be at most 20 ×
     * 1024 × 1024 = 20971520 bytes. No image on page 1 may come within 2000 units of the page size
     * in both directions. CJK ideographs on the visible pages must not outnumber ASCII letters.
     * Any failure to decode or parse the image info is rethrown as a RuntimeException.
     */
    @Override
    public boolean canTranslateFile() {
        //大于20M 不能翻译
        File file = new File(mCaj.getPathName());
        if (file.length() > 1024 * 1024 * 20) {//字节
            Toast.makeText(CAJReaderManager.Instance().context, R.string.text_file_cant_to_translate2, Toast.LENGTH_SHORT).show();
            return false;
        }
        //图片接近整页大小时不能翻译
        int PageCount = ReaderExLib.GetImageCount(mCaj.getFileHandle(), 1);
        for (int i = 0; i < PageCount; i++) {
            byte[] result_image = ReaderExLib.GetImageInfo(mCaj.getFileHandle(), 1, i);
            String string = null;
            try {
                string = new String(result_image, "UTF-8");
                System.out.println("xml" + string);
                JSONObject jsonObject = new JSONObject(string);
                if (jsonObject.has("rect")) {
                    JSONArray rect = jsonObject.getJSONArray("rect");
                    int[] PageSize = ReaderExLib.GetPageSize(mCaj.getFileHandle(), 1);
                    // Compares page width and height with entries 2 and 3 of the image rectangle;
                    // e.g. page 10000×14000 and rect ending at 9000, 13000 gives differences 1000
                    // and 1000, so translation is refused.
                    int dimenX = Math.abs(PageSize[0] - rect.getInt(2));
                    int dimenY = Math.abs(PageSize[1] - rect.getInt(3));
                    if (dimenX < 2000 && dimenY < 2000) {
                        Toast.makeText(CAJReaderManager.Instance().context, R.string.text_file_cant_to_translate, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        //中文字符的数量不能超过英文的数量
        StringBuilder builder = new StringBuilder("");
        for (int i = mTopPage; i <= mLastPage; i++) {
            PageTextObject pageTextObject = mCaj.GetTextInfo(i);
            if (pageTextObject != null && pageTextObject.Lines != null) {
                for (TextLineObject textBlockObject : pageTextObject.Lines) {
                    // Digits and newlines are stripped before a line is appended, so numbers count
                    // as neither script.
                    if (!TextUtils.isEmpty(textBlockObject.text.replaceAll("\\d", "").replaceAll("\n", ""))) {
                        builder.append(textBlockObject.text.replaceAll("\\d", "").replaceAll("\n", ""));
                    }
                }
            }
        }

        String strResult = builder.toString().trim();
        int lengthAll = strResult.length();
        strResult.replaceAll("\\d", "").length();
        // Letter count is total length minus the length left after removing ASCII letters.
        // Example: "abc中文" gives 5 − 2 = 3 letters and 2 ideographs, so translation is allowed.
        int lengthEnglish = strResult.replaceAll("[a-zA-Z]", "").length();
        lengthEnglish = lengthAll - lengthEnglish;
        int lengthChinese = ChineseNum(strResult);

        if (lengthChinese > lengthEnglish) {
            Toast.makeText(CAJReaderManager.Instance().context, R.string.text_file_cant_to_translate1, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
    //判断中文字符数量
    public int ChineseNum(String str) {
        char[] strChar = str.toCharArray();
        int num = 0;
        for (int i = 0; i < strChar.length; i++) {
            if (strChar[i] >= 0x4E00 && strChar[i] <= 0x9FA5) {
                num++;
            }
        }
        return num;
    }

    /**
     * The flag changes the width getBounds reports; the viewer fills the given layout with the
     * catalog.
     */
    public void showPCMulu(LinearLayout linearLayout, boolean isshow) {
        isshowPCMulu = isshow;
        if (iuViewer != null) {
            iuViewer.showCatalaog(linearLayout);
        }

    }

    /**
     * Sets the same flag as the catalog panel, so the note list takes the catalog's width in
     * getBounds.
     */
    public void showPCNoteList(LinearLayout linearLayout, boolean isshow) {
        isshowPCMulu = isshow;
        if (iuViewer != null) {
            iuViewer.showNoteList(linearLayout);
        }

    }

    public void showPCSearch(boolean isshow) {
        isshowPCSearch = isshow;
    }

    public void showTranslatewebView(boolean isshow) {
        isshowTranslate = isshow;
    }

    //单双页切换
    private void changePageMode(View singleView, View continuousView) {
        // 1.连页  0.单页
        if (this.layoutMode != 0) {//原来是连页
            this.YpagePosition = (float) (this.getScrollY1() - this.pageRects.get(this.mCurPage - 1).top) / (float) (this.pageRects.get(this.mCurPage - 1).bottom - this.pageRects.get(this.mCurPage - 1).top);
            this.layoutMode = 0;
            this.mInAutoMode = false;
            this.pageLayout = new SinglePageLayout();
        } else {//原来是单页
            this.mPostionPercent = (float) this.getScrollY1() / this.pageLayout.szTotal.height;
            this.layoutMode = 1;
            this.pageLayout = new ContinuousPageLayout();
            this.myview.mCurPageConvertBak = this.mCurPage;
            //单面变成连面
            this.myview.IsSingleToContinuous = true;
        }

        this.myview.removeAllView();//移除所有页面
        this.myview.recalcLayout();//重新布局
        if (singleView != null) {
            singleView.setSelected(this.layoutMode == 0);
            continuousView.setSelected(this.layoutMode != 0);
        }

    }

    public void recalcLayout() {
        if(myview!=null){
            myview.recalcLayout();
        }
    }

    //保存新的页面大小并重绘该页
    public void readerMessage(int msg, int page) {
        Log.d(TAG, "readerMessage, msg=" + msg);
        if (msg == 5) {
            if (page <= this.mPageCount && page >= 1) {
                PageSize newSize = new PageSize();
                int[] size = this.mCaj.GetPageSize(page);//获取对应页的大小
                newSize.cx = size[0];
                newSize.cy = size[1];
                this.pageSizes.set(page - 1, newSize);
                this.myview.recalcLayout();
                if (this.pageInView(page)) {
                    this.myview.updateView(page);//重绘该页
                }
            }
        } else if (msg == 8) {
            this.mDownloadComplete = true;
        } else if (msg == 11 || msg == 12) {
            if (page <= this.mPageCount && page >= 1 && this.pageInView(page)) {
                this.myview.updateView(page);//重绘该页
            }
        }

    }

    @Override
    public int getmPageCount() {
        return this.mPageCount;
    }



    @Override
    public int getmCurrentCount() {
        return this.mCurPage;
    }

    /**
     * Renders a thumbnail at 0.2 scale; null when no image could be produced.
     */
    public Bitmap getPageImage(int page) {
        PixmapObject pixmap = this.myview.getPageImage(page, 0.2F, 1);
        return pixmap != null ? pixmap.getBitmap() : null;
    }

    /**
     * Falls back to the document's own name when no title was passed to init.
     */
    @Override
    public String getFileTitle() {
        return TextUtils.isEmpty(mFileTitle) ? this.mCaj.getName() : this.mFileTitle;
    }

    @Override
    public Handler getHandler1() {
        return this.handler1;
    }

    @Override
    public boolean mInPencil() {
        return this.mInPencil;
    }

    @Override
    public boolean mInrubber() {
        return this.mInrubber;
    }

    @Override
    public NoteObject pencilNote() {
        return this.pencilNote;
    }

    @Override
    public void startDrawable(int type) {
        this.currentNoteType = type;
    }

    @Override
    public void endDrawable() {
        this.pencilNote = null;
    }

    public IUViewer iuViewer;

    @Override
    public IUViewer getViewer() {
        return this.iuViewer;
    }

    /**
     * Sets both drawing modes together and resets selection state the same way reSetstate does.
     */
    @Override
    public void setmInrubberandmInPencil(boolean mInrubber, boolean mInPencil) {
        this.mInrubber=mInrubber;
        this.mInPencil=mInPencil;
        pencilNote =null;
        inTextSelectProcess = false;
        myview.inSelectedAnchor = -1;
        myview.clearTextSelect();
        myview.cancelClick = true;
        myview.beginTextSelect = false;
        curSelectedObject = null;
    }

    /**
     * The old selection is cancelled before curSelectedObject is replaced, because
     * cancelSelectedNote reads it. Notes that cannot be selected, null and the note already
     * selected are ignored.
     */
    private void selectNote(NoteObject note) {
        if (note != null && note.canSelect() && note != this.curSelectedObject) {
            note.setSelected(true);
            this.cancelSelectedNote();
            this.curSelectedObject = note;
            this.refreshNote(this.curSelectedObject);
        }
    }

    void cancelSelectedNote() {
        if (this.curSelectedObject != null) {
            this.curSelectedObject.setSelected(false);
            this.refreshNote(this.curSelectedObject);
            this.curSelectedObject = null;
            this.resizeBoxHit = -1;
        }

    }

    @Override
    public void modifyNote(NoteObject note) {
        refreshNote(note);
        setNoteModify(note);
    }
    DialogFactory mDialogFactory;
    FragmentActivity activity;


    /**
     * Returns the page's note collection; with create true a missing one is made and stored,
     * otherwise null is returned.
     */
    PageNoteObjects getPageObjects(int page, boolean create) {
        PageNoteObjects objects = this.pageObjects.get(page);
        if (objects == null && create) {
            objects = new PageNoteObjects(page);
            this.pageObjects.put(page, objects);
        }
        return objects;
    }

    @Override
    public void OnClickBack() {
    }

    public void showToolbar() {
        if(!mPadReadModel) {
            iuViewer.showToorBar();
        }
    }

    @Override
    public void turnToPage(int page, Rect rect) {
        this.myview.turnToPage(page, rect);
    }

    @Override
    public void turnToPage(int page, int dx, int dy) {
        myview.turnToPage(page, dx, dy);
    }

    @Override
    public void toReadCatalog() {
        this.readCatalog();
    }

    @Override
    public List<CatalogElement> getListCatalog() {
        return this.getCatalog1();
    }

    @Override
    public void onClickCatallogIndex(CatalogElement element) {
        this.myview.turnToPage(element.Page, element.x, element.y);
        this.iuViewer.closeAllbars();
    }

    @Override
    public List<NoteObject> getListNote() {
        return this.getNote1();
    }

    //跳转到笔记所在页面
    @Override
    public void onClickNoteIndex(NoteObject till) {
        Rect rect = till.bounds();
        this.myview.turnToPage(till.getPage(), rect.left, rect.top);
        this.iuViewer.closeAllbars();
    }

    public void toShot() {
        this.iuViewer.toShot();
    }

    public PageTrunToolView getPageTrunToolView() {
        return pageTrunToolView;
    }

    /**
     * Wires first, previous, next and last; previous and next clamp at page 1 and mPageCount, so
     * repeated clicks at either end stay there.
     */
    public void setPageTrunToolView(PageTrunToolView pageTrunToolView) {
        this.pageTrunToolView = pageTrunToolView;
        // 首页、上一页、下一页、末页
        pageTrunToolView.setOnClickListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnToPage(1, 0, 0);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurPage > 1) {
                    turnToPage(mCurPage - 1, 0, 0);
                } else {
                    turnToPage(1, 0, 0);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurPage < mPageCount) {
                    turnToPage(mCurPage + 1, 0, 0);
                } else {
                    turnToPage(mPageCount, 0, 0);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnToPage(mPageCount, 0, 0);
            }
        });
    }

    public PageScaleToolView getPageScaleToolView() {
        return pageScaleToolView;
    }

    /**
     * Zoom out and in by the same relative factors the pinch path passes to MyView.
     */
    public void setPageScaleToolView(PageScaleToolView pageScaleToolView) {
        this.pageScaleToolView = pageScaleToolView;
        // 缩小、放大
        pageScaleToolView.setOnClickListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myview.onScale(0.9F);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myview.onScale(1.1F);
            }
        });
    }

    /**
     * A saved value of 0 or less leaves the current scale; otherwise the saved scale is passed to
     * MyView.onScale.
     */
    private void initScalePosition() {
        if (SharedPreferencesUtils.getFloat(getFileObject().getPathName() + "_mScale") > 0.0F) {
            float scale = SharedPreferencesUtils.getFloat(getFileObject().getPathName() + "_mScale");
            myview.onScale(scale);
        }
    }

    /**
     * Gesture 2 switches between pencil and rubber; 3 and 4 only show a toast. All gestures other
     * than 2 return false.
     */
    @Override
    public boolean onGesture(int gesture) {
        if (gesture == 2) {
            return this.changePencil();
        } else if (gesture == 3) {
            Toast.makeText(context, "\u5355\u51fb\u4e86", Toast.LENGTH_SHORT).show();
            return false;
        } else if (gesture == 4) {
            Toast.makeText(context, "\u5355\u51fb\u526f\u952e\u4e86", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return false;
        }
    }


    /**
     * Only acts when pencil or rubber mode is already on: it swaps the two, drops any unfinished
     * pencil note when entering rubber mode, and refreshes the viewer's curve state. Returns false
     * when neither mode is active.
     */
    @Override
    public boolean changePencil() {
        if (this.mInPencil) {
            this.mInPencil = false;
            this.mInrubber = true;
            this.toNullNote();
            Toast.makeText(context, "\u60a8\u5df2\u7ecf\u5207\u6362\u4e3a\u6a61\u76ae\u64e6\u6a21\u5f0f", Toast.LENGTH_SHORT).show();
            this.iuViewer.refreshCurveState();
            return true;
        } else if (this.mInrubber) {
            this.mInPencil = true;
            this.mInrubber = false;
            Toast.makeText(context, "\u60a8\u5df2\u7ecf\u5207\u6362\u4e3a\u753b\u7b14\u6a21\u5f0f", Toast.LENGTH_SHORT).show();
            this.iuViewer.refreshCurveState();
            return true;
        } else {
            return false;
        }
    }

    private void toNullNote() {
        this.pencilNote = null;
    }

    /**
     * Passes the arguments unchanged to MyView.PPIJobCheck.
     */
    public int PPIJobCheck1(int arg1, int arg2, int arg3, int arg4, int arg5, int arg6,int max) {
        return this.myview.PPIJobCheck(arg1, arg2, arg3, arg4, arg5, arg6, max);
    }

    public int getPageCount() {
        return this.mPageCount;
    }

    /**
     * Turns user scrolling on or off for both containers together.
     */
    @Override
    public void setScrollEnabled(boolean enabled) {
        myview1.setScrollenadle(enabled);
        myview2.setScrollenadle(enabled);
    }

    @Override
    public NoteObject curHitObject() {
        return curHitObject;
    }

    /**
     * Tracks a one-finger drag for swipes. ACTION_DOWN records the start and clears swiped. The
     * first move more than MIN_DISTANCE (20) pixels from the start reports one swipe, and later
     * moves of the same drag return false.
     */
    public boolean onTouch1(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                downX = event.getX();
                swiped = false;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (swiped) {
                    return false;
                }
                upX = event.getX();
                // A positive delta means the finger moved left. The first move past MIN_DISTANCE
                // pixels from the down point reports a swipe, once per drag.
                float deltaX = downX - upX;
                // Swipe from right to left.
                // The swipe needs to exceed a certain distance (MIN_DISTANCE)
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // A negative delta means the finger moved right, which is reported as
                    // swipeRight.
                    if (deltaX < 0) {
                        if (mListener != null) {
                            swiped = true;
                            mListener.swipeRight();
                            return true;
                        }
                    }
                    // Swipe from left to right.
                    if (deltaX > 0) {
                        swiped = true;
                        if (mListener != null) {
                            mListener.swipeLeft();
                        }
                        return true;
                    }
                } else {
                    Log.i(TAG, "Swipe was only " + Math.abs(deltaX)
                            + " long, need at least " + MIN_DISTANCE);
                    return false;
                }
                return true;

            }

        }
        return false;
    }

    /**
     * MyView gets the event first; anything it does not take goes to the pinch detector, then to
     * the fling detector. The event is always consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent " + event.getAction());
        if (view1.touchEvent(event)) {
            return true;
        }
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * onTouch1 sees every event, so swipes are detected even when the children keep the events.
     * The event is intercepted when MyView handles it or when exactly two pointers are down or
     * moving; that pinch is then fed through onTouchEvent. A one-finger move goes to the default
     * FrameLayout handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.d(TAG, "onInterceptTouchEvent " + event.getAction() + " Pointer=" + event.getPointerCount());
        onTouch1(event);
        if (view1.touchEvent(event)) {
            return true;
        }
        // 双指按下或移动时拦截，交给缩放手势处理
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if ((action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_POINTER_DOWN
                && action != MotionEvent.ACTION_MOVE) || event.getPointerCount() != 2) {
            return super.onInterceptTouchEvent(event);
        }
        onTouchEvent(event);
        return true;
    }

    /**
     * Two callbacks, one for each direction of a horizontal swipe.
     */
    public interface OnSwipeGestureListener {
        void swipeLeft();

        void swipeRight();
    }

}
