package com.drarorel.android.cajviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drarorel.android.cajviewer.R;

/**
 * Search box of the file lists: the reader's search box (one-line field whose keyboard action is
 * "search", clear icon shown while there is text) in the lists' layout, with a clear listener
 * called after the icon empties the field.
 */
public class SearchView extends com.drarorel.android.component.SearchView {

    private OnClickListener mOnClearListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.layout_searchview);
    }

    @Override
    protected void onClear(View v) {
        if (mOnClearListener != null)
            mOnClearListener.onClick(v);
    }

    public void setOnClearListener(OnClickListener listener) {
        mOnClearListener = listener;
    }
}
