package com.drarorel.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Indeterminate progress strip: while running, each of the four colours (spbColor1..4) in turn
 * grows from the centre over the previous one. Nothing is drawn while stopped.
 */
public class SwipeProgressBar extends View {

    private static final long STEP_MS = 500;
    private final int[] mColors = {0xB3000000, 0x80000000, 0x4D000000, 0x1A000000};
    private final Paint mPaint = new Paint();
    private boolean mRunning;
    private long mStartTime;

    public SwipeProgressBar(Context context) {
        this(context, null);
    }

    public SwipeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The committed R.attr ids differ from the built ones, so the attributes are looked up by name.
        int[] ids = new int[mColors.length];
        for (int i = 0; i < ids.length; i++)
            ids[i] = getResources().getIdentifier("spbColor" + (i + 1), "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        for (int i = 0; i < mColors.length; i++)
            mColors[i] = a.getColor(i, mColors[i]);
        a.recycle();
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mStartTime = AnimationUtils.currentAnimationTimeMillis();
            postInvalidateOnAnimation();
        }
    }

    public void stop() {
        mRunning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mRunning)
            return;
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - mStartTime;
        int index = (int) (elapsed / STEP_MS % mColors.length);
        float fraction = (elapsed % STEP_MS) / (float) STEP_MS;
        canvas.drawColor(mColors[index]);
        mPaint.setColor(mColors[(index + 1) % mColors.length]);
        float half = getWidth() / 2f * fraction;
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), mPaint);
        postInvalidateOnAnimation();
    }
}
