package com.drarorel.android.cajreader.pageview.verseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing on end: progress 0 at the top, max at the bottom. It is laid out and drawn as
 * a horizontal bar turned by 90 degrees, and a drag along it reports fromUser = true.
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener mListener;
    private boolean mTracking;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mListener = l;
        // progress changes made while the user drags are passed on as fromUser
        super.setOnSeekBarChangeListener(l == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mListener.onProgressChanged(seekBar, progress, fromUser || mTracking);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mListener.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // the thumb is placed along the height, which the superclass takes for the width
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(90);
        canvas.translate(0, -getWidth());
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTracking = true;
                setPressed(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null)
                    mListener.onStartTrackingTouch(this);
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking)
                    trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTracking) {
                    trackTouch(event);
                    mTracking = false;
                    setPressed(false);
                    if (mListener != null)
                        mListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    private void trackTouch(MotionEvent event) {
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        float pos = event.getY() - getPaddingLeft();
        float scale = available <= 0 || pos <= 0 ? 0f : Math.min(1f, pos / available);
        setProgress(Math.round(scale * getMax()));
    }
}
