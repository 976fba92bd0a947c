/*
 * An AppCompatEditText whose three constructors only pass their arguments to the superclass, so it
 * adds no state or behaviour of its own.
 */
package com.drarorel.android.cajviewer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CajEditText extends AppCompatEditText {
    public CajEditText(Context context) {
        super(context);

    }

    public CajEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CajEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



}
