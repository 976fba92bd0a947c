/*
 * Toggles the popup registered under ID in Epub3Entity. If it is showing, it is hidden; otherwise,
 * unless this is a hide-only instance, it is shown for a WebViewActivity at a Rect, at x,y or at
 * 0,0 and then fed the current viewer settings.
 */
package com.drarorel.android.epub3;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;

import com.drarorel.android.component.PopupPanel;

import org.readium.sdk.android.launcher.WebViewActivity;

public class ShowToolbarAction extends BAction {

	private final String TAG = "ShowToolbarAction";
	private String ID;
	private boolean hide;

	/**
	 * When reverse is true, the action can only close the popup and never opens it.
	 */
	ShowToolbarAction(String id, boolean reverse) {
		ID = id;
		hide = reverse;
	}

	@Override
	public boolean isEnabled(Object... params) {
		return true;
	}

	@Override
	protected void run(Object... params) {
		Log.d(TAG, ID);
		PopupPanel popup = Epub3Entity.Instance().getPopupById(ID);

		// This is checked before the hide flag, so both kinds of instance close a popup that is
		// showing.
		if (popup.isShowing()) {
			popup.hide_();
			return;
		}

		if (hide)
			return;

		if (params.length > 0) {
			if (params[0] instanceof WebViewActivity) {
				WebViewActivity activity = (WebViewActivity) params[0];
				ViewGroup root = (ViewGroup) params[1];

				if (params.length > 2) {
					Rect rect = null;
					int posX = 0, posY = 0;

					if (params[2] instanceof Rect)
						rect = (Rect) params[2];
					else {
						posX = (Integer) params[2];
						posY = (Integer) params[3];
					}
					popup.setPanelInfo(activity, root, dismissListener);
					if (rect != null)
						popup.show_(root, rect);
					else
						popup.show_(root, posX, posY);
					popup.update(activity.getViewerSettings(), activity);
				} else {
					// With only (activity, root), the panel info gets a null root, and update runs
					// before show_ rather than after it.
					popup.setPanelInfo(activity, null, dismissListener);
					popup.update(activity.getViewerSettings(), activity);
					popup.show_(root, 0, 0);
				}
			}
		}
	}
}
