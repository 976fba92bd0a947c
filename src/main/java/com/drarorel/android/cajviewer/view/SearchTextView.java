package com.drarorel.android.cajviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drarorel.android.cajviewer.R;

/**
 * Look of a search box without a field: a tap on it (its click listener) opens the real search.
 */
public class SearchTextView extends LinearLayout {

    public SearchTextView(Context context) {
        this(context, null);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_searchview1, this);
    }
}
