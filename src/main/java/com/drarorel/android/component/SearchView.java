package com.drarorel.android.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drarorel.android.cajreader.R;

/**
 * Search box of the reader: a one-line search field with a clear icon that shows while there is
 * text.
 */
public class SearchView extends LinearLayout {

    private final EditText mEditText;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.component_searchview);
    }

    /** The same box in another layout holding the same ids. */
    protected SearchView(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        inflate(context, layout, this);
        mEditText = findViewById(R.id.edit_home_searchview);
        final View clear = findViewById(R.id.iv_home_searchview);
        clear.setVisibility(GONE);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                onClear(v);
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

    /** Called after the clear icon has emptied the field. */
    protected void onClear(View v) {
    }
}
