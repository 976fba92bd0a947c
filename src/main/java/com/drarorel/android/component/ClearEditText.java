/*
 * Edit text that shows a clear icon at its right end while it has focus, clearing is enabled and
 * it holds text, and empties itself when a touch is released on that icon. init reads the icon and
 * the showClear flag from XML attributes. It then registers the view as its own focus listener and
 * text watcher, so focus changes and edits keep the icon in step. The one-argument constructor
 * skips init, so that instance has no icon and no listeners.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.drarorel.android.cajreader.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;

    private boolean hasFocus = false;
    private boolean mShowClear = false;

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText, defStyleAttr, 0);
        mClearDrawable = typedArray.getDrawable(R.styleable.ClearEditText_clearIcon);
        mShowClear = typedArray.getBoolean(R.styleable.ClearEditText_showClear, false);
        typedArray.recycle();

        //设置编辑框中的图标距编辑框边框的距离
        this.setCompoundDrawablePadding(0);

        // Start hidden; the focus and text callbacks decide when to show the icon.
        setClearIconVisible(false);

        // Only one focus listener is kept, so an outside setOnFocusChangeListener call replaces
        // this one and the icon no longer reacts to focus.
        setOnFocusChangeListener(this);

        addTextChangedListener(this);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            //当有图标时
            if (getCompoundDrawables()[2] != null) {

                // The hit area is the band between the left edge of the right drawable and the
                // plain right padding, which is the icon's span. Example: width 300, total right
                // padding 60 and right padding 10 count a touch as a hit when x is between 240 and
                // 290.
                boolean isTouched = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < (getWidth() - getPaddingRight()));
                if (isTouched) {
                    // Clearing triggers onTextChanged, which hides the icon again because the
                    // length becomes 0.
                    getText().clear();
                }

            }
        }

        // The event still reaches the super class, so cursor placement and focus handling
        // continue.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus && mShowClear) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * Does not refresh the icon; the new setting takes effect on the next focus or text change.
     */
    public void setShowClear(boolean mShowClear) {
        this.mShowClear = mShowClear;
    }


    protected void setClearIconVisible(boolean visible) {

        // A null mClearDrawable leaves the right slot empty even when visible is true.
        Drawable rightDrawable = visible ? mClearDrawable : null;

        // Reuses the current left, top and bottom drawables, so only the right one is swapped.
        setCompoundDrawablesWithIntrinsicBounds(
                getCompoundDrawables()[0], getCompoundDrawables()[1],
                rightDrawable, getCompoundDrawables()[3]);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus && mShowClear) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation(){
        this.setAnimation(shakeAnimation(5));
    }


    /**
     * CycleInterpolator follows a sine, so the view swings up to 10 px to either side, counts full
     * cycles in 1000 ms; setShakeAnimation uses 5.
     */
    public static Animation shakeAnimation(int counts){
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
