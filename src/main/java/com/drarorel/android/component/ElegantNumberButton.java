/*
 * Counter widget whose layout holds a minus button, a number and a plus button. initView reads
 * range, step, text size and colours from XML attributes and styles the child views. It wires each
 * button to take the shown number, add or subtract the step and pass the result to setNumber with
 * notification. setNumber clamps the value to the range from initialNumber to finalNumber and
 * records the previous value. The listeners run after the text is updated, and the value-change
 * listener fires only when the value really changed.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;

public class ElegantNumberButton extends RelativeLayout {
    private TextView textView;
    private Button addBtn, subtractBtn;
    /**
     * initialNumber doubles as the lower bound and finalNumber as the upper bound; lastNumber
     * holds the value from before the latest setNumber so listeners see old and new.
     */
    private int initialNumber, lastNumber, currentNumber;
    private int finalNumber, stepNumber = 1;
    private ElegantNumberButton.OnClickListener mListener;
    private OnValueChangeListener mOnValueChangeListener;
    private Context context;
    private View view;
    private AttributeSet attrs;
    private int styleAttr;


    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }

    public interface OnClickListener {
        void onClick(View view);
    }

    public ElegantNumberButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initView();
    }


    public ElegantNumberButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        this.styleAttr = defStyleAttr;
        initView();
    }

    private void initView() {
        view = this;
        // inflate attaches the layout to this view, so the findViewById calls below find its
        // children.
        inflate(context, R.layout.component_eb_layout, this);
        Resources resources = getResources();
        int eb_color = resources.getColor(R.color.eb_colorPrimary);
        int eb_text_color = resources.getColor(R.color.eb_colorText);
        Drawable background = resources.getDrawable(R.drawable.eb_background);

        // For the one-argument constructor attrs is null and styleAttr is 0, so every attribute
        // falls back to its default.
        TypedArray arr = context.obtainStyledAttributes(
                attrs, R.styleable.ElegantNumberButton, styleAttr, 0);
        initialNumber = arr.getInt(R.styleable.ElegantNumberButton_initialNumber, 0);
        // With no attribute the upper bound is Integer.MAX_VALUE, so there is in effect no
        // ceiling.
        finalNumber = arr.getInt(
                R.styleable.ElegantNumberButton_finalNumber, Integer.MAX_VALUE);
        stepNumber = arr.getInt(R.styleable.ElegantNumberButton_stepNumber, 1);
        // The default is 13sp converted to pixels, which is why the sizes below are set with
        // COMPLEX_UNIT_PX.
        float textSize = arr.getDimension(R.styleable.ElegantNumberButton_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                        resources.getDisplayMetrics()));
        int bgColor = arr.getColor(R.styleable.ElegantNumberButton_backGroundColor, eb_color);
        int textColor = arr.getColor(R.styleable.ElegantNumberButton_textColor, eb_text_color);
        Drawable backgroundDrawable = arr
                .getDrawable(R.styleable.ElegantNumberButton_backgroundDrawable);

        subtractBtn = (Button) findViewById(R.id.subtract_btn);
        addBtn = (Button) findViewById(R.id.add_btn);
        textView = (TextView) findViewById(R.id.number_counter);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout);

        subtractBtn.setTextColor(textColor);
        addBtn.setTextColor(textColor);
        textView.setTextColor(textColor);

        subtractBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (backgroundDrawable != null)
            background = backgroundDrawable;
        // SRC mode makes the pixels the drawable draws take bgColor in place of their own colour.
        background.setColorFilter(new PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC));
        linearLayout.setBackground(background);

        textView.setText(String.valueOf(initialNumber));
        // Both tracking fields start equal, so the first real change reports the initial value as
        // the old one.
        lastNumber = currentNumber = initialNumber;

        subtractBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons parse the shown text, which matches currentNumber because setNumber
                // writes the clamped value back to textView. Example: shown 3 and step 2 give 1,
                // which stays 1 with a lower bound of 0; pressing again gives -1, which is clamped
                // to 0.
                int number = Integer.valueOf(textView.getText().toString()) - stepNumber;
                setNumber(String.valueOf(number), true);
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding past Integer.MAX_VALUE wraps to a negative int, which the lower clamp
                // then raises to initialNumber.
                int number = Integer.valueOf(textView.getText().toString()) + stepNumber;
                setNumber(String.valueOf(number), true);
            }
        });

        arr.recycle();

    }

    /**
     * The click listener runs on every notified set, but the value listener only when the clamped
     * value differs. For example, pressing plus at the ceiling reaches the click listener but not
     * the value listener.
     */
    private void callListener(View view) {
        if (mListener != null)
            mListener.onClick(view);
        if (mOnValueChangeListener != null && lastNumber != currentNumber)
            mOnValueChangeListener.onValueChange(this, lastNumber, currentNumber);
    }

    public String getNumber() {
        return String.valueOf(currentNumber);
    }

    /**
     * Non-numeric text throws NumberFormatException. The upper clamp runs first, so if the bounds
     * are inverted the lower bound wins.
     */
    public void setNumber(String number) {
        lastNumber = currentNumber;
        currentNumber = Integer.parseInt(number);

        if (currentNumber > finalNumber)
            currentNumber = finalNumber;
        if (currentNumber < initialNumber)
            currentNumber = initialNumber;
        textView.setText(String.valueOf(currentNumber));
    }

    /**
     * Only this overload with true notifies listeners; the one-argument form updates silently.
     */
    public void setNumber(String number, boolean notifyChange) {
        setNumber(number);
        if (notifyChange)
            callListener(this);
    }

    public void setOnClickListener(ElegantNumberButton.OnClickListener onClickListener) {
        mListener = onClickListener;
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        mOnValueChangeListener = onValueChangeListener;
    }

    /**
     * Neither re-clamps nor redraws the current value, so the new bounds apply from the next
     * setNumber; a null argument throws on unboxing.
     */
    public void setRange(Integer minNumber, Integer maxNumber) {
        initialNumber = minNumber;
        finalNumber = maxNumber;
    }

    /**
     * Colours each child directly and leaves the layout background set in initView as it was.
     */
    public void updateColors(int bgColor, int textColor) {
        textView.setBackgroundColor(bgColor);
        addBtn.setBackgroundColor(bgColor);
        subtractBtn.setBackgroundColor(bgColor);

        textView.setTextColor(textColor);
        addBtn.setTextColor(textColor);
        subtractBtn.setTextColor(textColor);
    }

    public void updateTextSize(int unit, float textSize) {
        textView.setTextSize(unit, textSize);
        addBtn.setTextSize(unit, textSize);
        subtractBtn.setTextSize(unit, textSize);
    }

}
