/*
 * Forwards one fixed kind of text-selection command, chosen at construction from ACTION_TYPE, to
 * the WebViewActivity passed as the first parameter; any other first parameter is ignored.
 */
package com.drarorel.android.epub3;

import org.readium.sdk.android.launcher.WebViewActivity;

public class TextSelectionAction extends BAction {

	public static enum ACTION_TYPE {
		BOOKMARK, HIGHLIGHT, UNDERLINE, CROSSOUT, PUT_QUESTION, WRITE_ANNOTATION, COPY, EXPLAIN, TRANSLATE, SHARE, DICTIONARY
	}

	private ACTION_TYPE mType;


	TextSelectionAction(ACTION_TYPE type) {
		mType = type;
	}

	@Override
	public boolean isEnabled(Object... params) {
		return true;
	}

	@Override
	protected void run(Object... params) {
		if (params.length > 0) {
			if (params[0] instanceof WebViewActivity) {
				WebViewActivity activity = (WebViewActivity) params[0];
				activity.doTextSelectionAction(mType);
			}
		}
	}
}
