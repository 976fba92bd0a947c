package com.drarorel.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Round swatch of a reading theme: setBackgroundColor fills the swatch (inset by tbPadding) and
 * the text names the theme. When selected, a ring of tbSelectedColor, tbStrokeWidth wide, is drawn
 * around it.
 */
public class ThemeButton extends TextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mPadding;
    private final int mSelectedColor;
    private final float mStrokeWidth;
    private Integer mColor;

    public ThemeButton(Context context) {
        this(context, null);
    }

    public ThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The committed R.attr ids differ from the built ones, so the attributes are looked up by name.
        String[] names = {"tbPadding", "tbSelectedColor", "tbStrokeWidth"};
        int[] ids = new int[names.length];
        for (int i = 0; i < names.length; i++)
            ids[i] = getResources().getIdentifier(names[i], "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        mPadding = a.getDimensionPixelSize(0, (int) (4 * density));
        mSelectedColor = a.getColor(1, 0xFF1E6FD9);
        mStrokeWidth = a.getDimension(2, 2 * density);
        a.recycle();
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setBackgroundColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mStrokeWidth / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        if (isSelected()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setColor(mSelectedColor);
            float r = Math.min(mRect.width(), mRect.height()) / 2;
            canvas.drawRoundRect(mRect, r, r, mPaint);
        }
        if (mColor != null) {
            mRect.inset(mPadding, mPadding);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mColor);
            float r = Math.min(mRect.width(), mRect.height()) / 2;
            canvas.drawRoundRect(mRect, r, r, mPaint);
        }
        super.onDraw(canvas);
    }
}
