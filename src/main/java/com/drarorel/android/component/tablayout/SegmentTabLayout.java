package com.drarorel.android.component.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;
import com.drarorel.android.component.tablayout.listener.OnTabSelectListener;

/**
 * Segmented control: equal-width tabs in a rounded outline, the current one filled with the
 * indicator colour. A tap on another tab selects it and reports onTabSelect; a tap on the current
 * one reports onTabReselect.
 */
public class SegmentTabLayout extends FrameLayout {

    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mRadius;
    private final float mStrokeWidth;
    private int mIndicatorColor = Color.parseColor("#222831");
    private int mBarColor = Color.TRANSPARENT;
    private int mStrokeColor;
    private int mTextSelectColor = Color.WHITE;
    private int mTextUnselectColor;
    private float mTextSize;
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mStrokeWidth = density;
        mTextSize = 13 * getResources().getDisplayMetrics().scaledDensity;
        // The committed R.attr ids differ from the built ones, so the attributes are looked up by name.
        String[] names = {"cnki_tl_indicator_color", "cnki_tl_bar_color", "cnki_tl_bar_stroke_color",
                "cnki_tl_textSelectColor", "cnki_tl_textUnselectColor", "cnki_tl_textsize"};
        int[] ids = new int[names.length];
        for (int i = 0; i < names.length; i++)
            ids[i] = getResources().getIdentifier(names[i], "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        mIndicatorColor = a.getColor(0, mIndicatorColor);
        mBarColor = a.getColor(1, mBarColor);
        mStrokeColor = a.getColor(2, mIndicatorColor);
        mTextSelectColor = a.getColor(3, mTextSelectColor);
        mTextUnselectColor = a.getColor(4, mIndicatorColor);
        mTextSize = a.getDimension(5, mTextSize);
        a.recycle();

        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(String[] titles) {
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.component_flyco_layout_tab_segment, mTabsContainer, false);
            TextView title = tab.findViewById(R.id.tv_tab_title);
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == mCurrentTab) {
                        if (mListener != null)
                            mListener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (mListener != null)
                            mListener.onTabSelect(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (mCurrentTab >= titles.length)
            mCurrentTab = 0;
        updateTabs();
    }

    public void setCurrentTab(int position) {
        mCurrentTab = position;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView title = mTabsContainer.getChildAt(i).findViewById(R.id.tv_tab_title);
            title.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mStrokeWidth / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBarColor);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab != null) {
            mPaint.setColor(mIndicatorColor);
            canvas.drawRoundRect(new RectF(tab.getLeft(), 0, tab.getRight(), getHeight()), mRadius, mRadius, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mStrokeColor);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }
}
