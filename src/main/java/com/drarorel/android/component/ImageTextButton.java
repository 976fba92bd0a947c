package com.drarorel.android.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Selectable button showing an image (itbSrc, a selector for the selected state) with a text on
 * the side given by itbTextGravity. When selected it shows itbSelectedText instead of itbText, if
 * set; itbChecked is the starting state.
 */
public class ImageTextButton extends TextView {

    private static final int TEXT_NONE = 0, TEXT_LEFT = 1, TEXT_TOP = 2, TEXT_RIGHT = 3, TEXT_BOTTOM = 4;
    private CharSequence mText;
    private CharSequence mSelectedText;

    public ImageTextButton(Context context) {
        this(context, null);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The committed R.attr ids differ from the built ones, so the attributes are looked up by name.
        String[] names = {"itbSrc", "itbText", "itbSelectedText", "itbTextColor", "itbTextSize",
                "itbTextGravity", "itbGap", "itbImageWidth", "itbImageHeight", "itbChecked"};
        int[] ids = new int[names.length];
        for (int i = 0; i < names.length; i++)
            ids[i] = getResources().getIdentifier(names[i], "attr", context.getPackageName());
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        int[] at = new int[names.length];
        for (int i = 0; i < names.length; i++)
            at[i] = Arrays.binarySearch(sorted, ids[i]);
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        Drawable image = a.getDrawable(at[0]);
        mText = a.getText(at[1]);
        mSelectedText = a.getText(at[2]);
        ColorStateList textColor = a.getColorStateList(at[3]);
        if (textColor != null)
            setTextColor(textColor);
        if (a.hasValue(at[4]))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(at[4], 0));
        int textGravity = a.getInt(at[5], TEXT_BOTTOM);
        setCompoundDrawablePadding(a.getDimensionPixelSize(at[6], 0));
        if (image != null)
            image.setBounds(0, 0, a.getDimensionPixelSize(at[7], image.getIntrinsicWidth()),
                    a.getDimensionPixelSize(at[8], image.getIntrinsicHeight()));
        boolean checked = a.getBoolean(at[9], false);
        a.recycle();

        setGravity(Gravity.CENTER);
        setClickable(true);
        if (textGravity == TEXT_NONE) {
            mText = mSelectedText = null;
            setText(null);
        }
        // The image goes on the side opposite the text; with no text it sits on top.
        if (image != null)
            setCompoundDrawables(textGravity == TEXT_RIGHT ? image : null,
                    textGravity == TEXT_BOTTOM || textGravity == TEXT_NONE ? image : null,
                    textGravity == TEXT_LEFT ? image : null,
                    textGravity == TEXT_TOP ? image : null);
        setSelected(checked);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (mText != null)
            setText(selected && mSelectedText != null ? mSelectedText : mText);
    }
}
