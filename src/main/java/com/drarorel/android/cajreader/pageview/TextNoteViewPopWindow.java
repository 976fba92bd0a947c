/*
 * Shows the cajreader_view_edtext layout in a focusable popup that sizes itself to its content,
 * keeping the given activity for inflation.
 */
package com.drarorel.android.cajreader.pageview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.drarorel.android.cajreader.R;

public class TextNoteViewPopWindow extends PopupWindow {
	Activity mContext;

	public TextNoteViewPopWindow(Activity context) {
		mContext = context;
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.cajreader_view_edtext, null);
		setContentView(contentView);

		setFocusable(true);
		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.WRAP_CONTENT);
	}

}
