/*
 * Turns touches on a LinearLayout into page swipes and pinch zoom for its MyView child, view1.
 * onInterceptTouchEvent passes every event to onTouch1, which reports a swipe to mListener after a
 * horizontal drift of more than 20 px. It then offers the event to view1.touchEvent and takes over
 * two-finger gestures. Events that reach onTouchEvent and that view1 does not consume go to a
 * ScaleGestureDetector, which feeds span ratios to view1.onScale. They also go to a
 * GestureDetector whose fling check reports swipes unless onTouch1 already did so for the drag.
 * view1 must be set before any touch arrives.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
    public static String TAG = "MyLinearLayout";

    /**
     * Dereferenced without a null check in both touch callbacks, so it has to be assigned before
     * the first touch.
     */
    public MyView view1;

    public MyLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;

    private void init(Context context) {
        scaleGestureDetector = new ScaleGestureDetector(context,
                scaleGestureListener);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    /**
     * downX is set on each DOWN. swiped is shared with GestureListener.onFling so that one drag
     * does not report a swipe through both paths.
     */
    private float downX, upX;
    private boolean swiped;
    static final int MIN_DISTANCE = 20;

    /**
     * Compares the current X with the X at DOWN. A drift beyond MIN_DISTANCE (20 px) reports a
     * swipe. Only the first such MOVE event of one drag reports the swipe; DOWN starts a new
     * drag.
     */
    public boolean onTouch1(MotionEvent event) {
        // The action is not masked here. Pointer-down and pointer-up events carry index bits,
        // match no case, and end at the final return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                swiped = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (swiped)
                    return false;

                upX = event.getX();
                // For example, DOWN at x=100 and a MOVE at x=130 give deltaX = -30. Since |-30| >
                // 20 and deltaX is negative, this calls swipeRight.
                float deltaX = downX - upX;
                // swipe horizontal?
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    if (deltaX < 0) { // 左滑切换页面
                        swiped = true;
                        if (mListener != null)
                            mListener.swipeRight();
                        return true;
                    }
                    if (deltaX > 0) { // 右滑切换页面
                        swiped = true;
                        if (mListener != null)
                            mListener.swipeLeft();
                        return true;
                    }
                } else {
                    // A drift of 20 px or less only logs. Later MOVE events still compare against
                    // the same downX, so a slow drag fires once it passes 20 px.
                    Log.i(TAG, "Swipe was only "
                            + Math.abs(deltaX) + " long, need at least "
                            + MIN_DISTANCE);
                    return false;
                }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent " + event.getAction());
        // view1 gets first claim on the event. When it consumes the event, neither detector sees
        // it.
        if (view1.touchEvent(event))
            return true;

        // Both detectors see every event that view1 leaves. Returning true keeps the rest of the
        // gesture coming to this layout.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.d(TAG, "onInterceptTouchEvent " + event.getAction() + " Pointer=" + event.getPointerCount());
        // Runs before anything else and its result is ignored, so swipe tracking sees events even
        // while a child handles the touch.
        onTouch1(event);
        if (view1.touchEvent(event))
            return true;
        // This check masks the action, so ACTION_POINTER_DOWN matches for any pointer index.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_MOVE) {
            // With two pointers down, the event is fed straight to onTouchEvent. Returning true
            // then intercepts: children receive ACTION_CANCEL, and later events go to
            // onTouchEvent.
            if (event.getPointerCount() == 2) {
                onTouchEvent(event);
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    ScaleGestureDetector.OnScaleGestureListener scaleGestureListener =
            new ScaleGestureDetector.OnScaleGestureListener() {
                // oldDist holds the span from the previous callback, which makes each reported
                // scale incremental rather than relative to the start of the pinch.
                private float oldDist, newDist;

                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    Log.d(TAG, "onScaleBegin " + detector.getScaleFactor());
                    newDist = detector.getCurrentSpan();
                    oldDist = newDist;
                    return true;
                }

                public boolean onScale(ScaleGestureDetector detector) {
                    System.out.println("MyLinearLayout_OnScaleGestureListener");
                    newDist = detector.getCurrentSpan();
                    // For example, spans of 200, then 220, then 242 report 1.1 twice, and view1
                    // compounds them.
                    float scale = newDist / oldDist;
                    Log.d(TAG, "onScale " + scale);
                    view1.onScale(scale);
                    oldDist = newDist;
                    return true;
                }

                public void onScaleEnd(ScaleGestureDetector detector) {
                    Log.d(TAG, "onScaleEnd " + detector.getScaleFactor());
                }
            };

    private final class GestureListener extends
            GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_DISTANCE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts only if it is mostly horizontal, travels more than 100 px, and is
            // faster than 100 px/s. A move of 150 px right and 30 px down at 800 px/s calls
            // swipeRight.
            if (e1 != null && e2 != null && !swiped) {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                if (Math.abs(diffX) > Math.abs(diffY)
                        && Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    // A qualifying fling is still consumed when no listener is set.
                    if (mListener == null) {
                        return true;
                    }
                    if (diffX > 0) {
                        mListener.swipeRight();
                    } else {
                        mListener.swipeLeft();
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * May be null. Both swipe paths check it before calling.
     */
    public OnSwipeGestureListener mListener = null;

    public interface OnSwipeGestureListener {
        public void swipeLeft();

        public void swipeRight();
    }
}
