/*
 * Turns a chapter or a page, backward or forward, on the WebViewActivity given as the first
 * parameter. The direction, the choice of chapter or page, and the SITE band are fixed at
 * construction.
 */
package com.drarorel.android.epub3;

import org.readium.sdk.android.launcher.WebViewActivity;

public class TurnPageAction extends BAction {

	public static enum SITE {
		TOP, MIDDLE, BOTTOM,
	}

	private final boolean mChapter;
	private final boolean mForward;
	private SITE mSite;

	TurnPageAction(boolean chapter, boolean forward, SITE site) {
		mChapter = chapter;
		mForward = forward;
		mSite = site;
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
				// Chapter turns ignore SITE and any coordinates.
				if (mChapter) {
					if (!mForward) {
						activity.chapterLeft();
					} else {
						activity.chapterRight();
					}
				} else {
					// With four or more parameters, params[2] and params[3] are passed as x,y, and
					// if params[2] is not an Integer the turn is skipped. With fewer parameters,
					// the page turns with 0,0.
					if (params.length >= 4) {
						if (params[2] instanceof Integer) {
							if (!mForward) {
								activity.pageLeft(mSite, (Integer) params[2],
										(Integer) params[3]);
							} else {
								activity.pageRight(mSite, (Integer) params[2],
										(Integer) params[3]);
							}
						}
					} else {
						if (!mForward) {
							activity.pageLeft(mSite, 0, 0);
						} else {
							activity.pageRight(mSite, 0, 0);
						}
					}
				}
			}
		}
	}
}
