/*
 * Binds a vertical seek bar and a scroll view so each drives the other through a 0 to 100 progress
 * value. Dragging the bar scrolls the view to progress times scroll range over 100, and scrolling
 * the view sets the progress back unless the user is dragging. Any progress change shows the bar,
 * and a delayed message from the handler hides it again. Showing or hiding flips the static
 * isshowPageInfo and refreshes the page render. bind must run before any events, since it installs
 * both listeners.
 */
package com.drarorel.android.cajreader.pageview.verseekbar;

import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import com.drarorel.android.cajreader.pageview.MyScrollView;
import com.drarorel.android.cajreader.pageview.View_Caj;

/**
 * 滑动条绑定
 */
public class ScrollBindHelper implements SeekBar.OnSeekBarChangeListener, MyScrollView.ScrollViewListener {

    /**
     * Holds the object from the latest bind; unbind only clears this reference.
     */
    private static ScrollBindHelper helper;
    /**
     * True while the bar is visible and false once it is hidden, shared by every instance.
     */
    public static boolean isshowPageInfo = false;
    /**
     * Delay given to sendMsgDelayed before the bar is hidden.
     */
    public static final long DEFAULT_TIME_OUT = 1000;
    private VisibleHandler handler = new VisibleHandler(this);
    private MyScrollView scrollView;
    private View scrollContent;
    private VerticalSeekBar seekBar;
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch, so scroll events do not push progress
     * back while the finger moves the bar.
     */
    private boolean isUserSeeking = false;
    private static boolean touchFlag = false;
    private View_Caj pageRender;
    /**
     * 将滑动条与滚动视图互相绑定
     *
     * @param seekBar 竖直滑动条
     * @param scrollView 滚动视图
     * @return 新建的绑定对象
     */
    public static ScrollBindHelper bind(VerticalSeekBar seekBar, MyScrollView scrollView, MyScrollViewScrollListener myScrollViewScrollListener,View_Caj pageRender) {
        // onScrollChanged uses getScreenHeightPx, so this runs before the listeners are installed.
        VerSeekUtils.init(seekBar.getContext().getApplicationContext());
        helper = new ScrollBindHelper(seekBar, scrollView, myScrollViewScrollListener, pageRender);
        seekBar.setOnSeekBarChangeListener(helper);
        scrollView.setScrollViewListener(helper);
        return helper;
    }

    public static void unbind() {
        helper = null;
    }

    MyScrollViewScrollListener myScrollViewScrollListener;

    /**
     * 构造函数
     */
    private ScrollBindHelper(VerticalSeekBar seekBar, MyScrollView scrollView,
                             MyScrollViewScrollListener myScrollViewScrollListener,View_Caj pageRender) {
        this.seekBar = seekBar;
        this.scrollView = scrollView;
        // Only the first child is read, once, so the scroll view must already have its content
        // when bind is called.
        this.scrollContent = scrollView.getChildAt(0);
        this.myScrollViewScrollListener = myScrollViewScrollListener;
        this.pageRender=pageRender;
    }

    private int getContentRange() {
        return scrollContent.getHeight();
    }

    private int getScrollRange() {
        // For example, content of 3000 px in a 1000 px view gives 2000; it is zero or negative
        // when the content fits.
        return scrollContent.getHeight() - scrollView.getHeight();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both user drags and scroll-driven updates reveal the bar.
        showScroll();
        /** 滚动影响 */
        if (!isUserSeeking) {
            // Restarts the hide timer for scroll-driven changes; during a drag the timer is
            // cleared and restarted on release.
            handler.reset();
        }
        if (!fromUser)
            return;
        // Multiplying before dividing keeps integer precision: progress 50 with range 2000 scrolls
        // to y 1000.
        scrollView.scrollTo(0, progress * getScrollRange() / 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        /** 拖动影响 */
        isUserSeeking = true;
        touchFlag = false;
        // Drops the pending hide so the bar stays visible for the whole drag.
        handler.clearAll();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isUserSeeking = false;
        handler.reset();
    }

    @Override
    public void onScrollChanged(MyScrollView myScrollView, int x, int y, int oldx, int oldy) {
        if (isUserSeeking) return;// 正在拖动，屏蔽事件
        // Content shorter than three screen heights neither notifies the listener nor moves the
        // bar, so scrolling alone never shows it there.
        if (getContentRange() < VerSeekUtils.getScreenHeightPx() * 3) {
            return;
        }
        if(myScrollViewScrollListener!=null){
            myScrollViewScrollListener.onScroll();
        }
        int range = getScrollRange();
        // For example, y 500 with range 2000 gives progress 25; a zero range gives 0 instead of
        // dividing by zero.
        seekBar.setProgress(range != 0 ? y * 100 / range : 0);
    }

    private static class VisibleHandler extends LastMsgHandler {
        private ScrollBindHelper helper;

        public VisibleHandler(ScrollBindHelper helper) {
            this.helper = helper;
        }

        @Override
        protected void handleLastMessage(Message msg) {
            helper.hideScroll();
        }

        public void reset() {
            sendMsgDelayed(DEFAULT_TIME_OUT);
        }
    }

    private void hideScroll() {
        // Refreshes the page only when the visibility actually changes.
        if (seekBar.getVisibility() == View.VISIBLE) {
            seekBar.setVisibility(View.GONE);
            isshowPageInfo = false;
            pageRender.refreshPageView();
            System.out.println("hideScroll");
        }
    }

    private void showScroll() {
        if (seekBar.getVisibility() == View.GONE) {
            seekBar.setVisibility(View.VISIBLE);
            isshowPageInfo = true;
            pageRender.refreshPageView();
            System.out.println("showScroll");
        }
    }
    public static interface MyScrollViewScrollListener {
        void onScroll();
    }
}
