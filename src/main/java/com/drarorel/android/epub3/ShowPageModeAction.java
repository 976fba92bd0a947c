package com.drarorel.android.epub3;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.drarorel.android.component.PopupPanel;

import org.readium.sdk.android.launcher.WebViewActivity;

public class ShowPageModeAction extends BAction {

	private final String TAG = "ShowPageModeAction";

	ShowPageModeAction() {
	}

	@Override
	public boolean isEnabled(Object... params) {
		return true;
	}

	@Override
	protected void run(Object... params) {
		// Params are either (activity, root, Rect, pageMode) or (activity, root, x, y, pageMode).
		// The type of params[2] decides which layout is read; with (activity, root) only, the
		// current mode is shown at 0,0.
		if (params.length > 0) {
			if (params[0] instanceof WebViewActivity) {
				WebViewActivity activity = (WebViewActivity) params[0];
				ViewGroup root = (ViewGroup) params[1];
				Rect rect = null;
				Object pageMode = null;
				int posX = 0, posY = 0;

				if (params.length < 3) {
					pageMode = activity.getViewerSettings().getPageMode();
				} else if (params[2] instanceof Rect) {
					rect = (Rect) params[2];
					pageMode = params[3];
				} else {
					posX = (Integer) params[2];
					posY = (Integer) params[3];
					pageMode = params[4];
				}

				PopupPanel pagemode = Epub3Entity.Instance().getPopupById(PageModePopup.ID);
				pagemode.setPanelInfo(activity, root, dismissListener);

				// A Rect anchors the popup to that area; otherwise it goes at the x, y point.
				// pageMode is passed on as the only extra argument.
				if (rect != null) {
					pagemode.show_(root, rect, new Object[] { pageMode });
				} else {
					pagemode.show_(root, posX, posY, new Object[] { pageMode });
				}
			}
		}
	}
}
