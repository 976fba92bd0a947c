package com.drarorel.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar with a short text (sbeText, e.g. "A") drawn on its thumb; sbeThumb replaces the thumb.
 */
public class SeekBarEx extends SeekBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CharSequence mText;

    public SeekBarEx(Context context) {
        this(context, null);
    }

    public SeekBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The committed R.attr ids differ from the built ones, so the attributes are looked up by name.
        int[] ids = {getResources().getIdentifier("sbeText", "attr", context.getPackageName()),
                getResources().getIdentifier("sbeThumb", "attr", context.getPackageName())};
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        mText = a.getText(0);
        Drawable thumb = a.getDrawable(1);
        a.recycle();
        if (thumb != null)
            setThumb(thumb);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setColor(0xFF333333);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable thumb = getThumb();
        if (mText != null && thumb != null) {
            // The thumb's bounds are relative to the padded track, as SeekBar draws it.
            Rect b = thumb.getBounds();
            float x = getPaddingLeft() - getThumbOffset() + b.centerX();
            float y = getPaddingTop() + b.centerY() - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(mText.toString(), x, y, mPaint);
        }
    }
}
