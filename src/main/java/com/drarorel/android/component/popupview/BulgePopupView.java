package com.drarorel.android.component.popupview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Popup that wraps its content in a rounded bubble with a bulge (arrow) pointing at the rectangle
 * it is shown for. It opens below the rectangle when it fits there, otherwise above it.
 */
public class BulgePopupView extends PopupWindow {

    private final BulgeLayout mLayout;

    /**
     * width and height are the content's; the bubble adds room for the bulge above and below.
     */
    public BulgePopupView(Activity activity, View content, int width, int height) {
        super(activity);
        mLayout = new BulgeLayout(activity);
        mLayout.addView(content);
        setContentView(mLayout);
        setWidth(width + mLayout.getPaddingLeft() + mLayout.getPaddingRight());
        setHeight(height + mLayout.getPaddingTop() + mLayout.getPaddingBottom());
    }

    /**
     * anchor is in the coordinates of parent.
     */
    public void showAtLocation(View parent, Rect anchor) {
        int w = getWidth();
        int h = getHeight();
        int x = Math.max(0, Math.min(anchor.centerX() - w / 2, parent.getWidth() - w));
        boolean below = anchor.bottom + h <= parent.getHeight();
        int y = below ? anchor.bottom : Math.max(0, anchor.top - h);
        mLayout.setBulge(below, anchor.centerX() - x);
        int[] loc = new int[2];
        parent.getLocationInWindow(loc);
        showAtLocation(parent, Gravity.NO_GRAVITY, loc[0] + x, loc[1] + y);
    }

    private static class BulgeLayout extends FrameLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final RectF mRect = new RectF();
        private final int mBulge;
        private final float mRadius;
        private boolean mUp = true;
        private int mBulgeX;

        BulgeLayout(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            mBulge = (int) (8 * density);
            mRadius = 6 * density;
            int pad = (int) (4 * density);
            setPadding(pad, mBulge + pad, pad, mBulge + pad);
            setWillNotDraw(false);
            mPaint.setColor(Color.WHITE);
            mPaint.setShadowLayer(2 * density, 0, 0, 0x40000000);
        }

        /**
         * up: the bulge is on the top edge (the bubble is below the anchor); x: its tip.
         */
        void setBulge(boolean up, int x) {
            mUp = up;
            mBulgeX = x;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            mRect.set(0, mBulge, w, h - mBulge);
            mPath.reset();
            mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            int x = Math.max(mBulge + (int) mRadius, Math.min(mBulgeX, w - mBulge - (int) mRadius));
            if (mUp) {
                mPath.moveTo(x - mBulge, mBulge);
                mPath.lineTo(x, 0);
                mPath.lineTo(x + mBulge, mBulge);
            } else {
                mPath.moveTo(x - mBulge, h - mBulge);
                mPath.lineTo(x, h);
                mPath.lineTo(x + mBulge, h - mBulge);
            }
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
