package com.drarorel.android.cajviewer.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drarorel.android.cajviewer.R;

/**
 * Search box of the file lists: a one-line field whose keyboard action is "search", and a clear
 * icon, shown while there is text, that empties the field and then calls the clear listener.
 */
public class SearchView extends LinearLayout {

    private final EditText mEditText;
    private OnClickListener mOnClearListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_searchview, this);
        mEditText = findViewById(R.id.edit_home_searchview);
        final View clear = findViewById(R.id.iv_home_searchview);
        clear.setVisibility(GONE);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                if (mOnClearListener != null)
                    mOnClearListener.onClick(v);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public void setOnClearListener(OnClickListener listener) {
        mOnClearListener = listener;
    }
}
