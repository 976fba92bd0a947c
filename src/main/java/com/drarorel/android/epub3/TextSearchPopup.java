/*
 * Shows a search bar with close, next and previous buttons, and each click runs an action fetched
 * by name from Epub3Entity. show_ inflates the view lazily, attaches it to the given root, centres
 * it horizontally just above the bottom toolbar and registers it as a toolbar popup. hide_ undoes
 * each of those steps and fires the dismiss listener. Only the x,y form of show_ does anything.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.component.MyPopupWindow;

import org.readium.sdk.android.launcher.WebViewActivity;

public class TextSearchPopup extends Epub3Entity.MyPopupPanel implements
		View.OnClickListener {

	public static final String ID = "TextSearchPopup";
	private String TAG = getClass().getSimpleName();

	private View mView;
	ViewGroup mParent;

	TextSearchPopup() {
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public void show_(ViewGroup root, int posX, int posY, Object... params) {
		// Without an activity, no view is inflated here. posX and posY are never read, because the
		// position is computed from the screen size below.
		if (myActivity != null)
			createControlPanel(myActivity, myRoot);

		if (mView != null) {
			mParent = root;
			root.addView(mView);

			mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			int width = mView.getMeasuredWidth();
			int height = mView.getMeasuredHeight();

			// Example: on a 1080-pixel-wide screen, a 600-pixel-wide bar gets x = (1080 - 600) / 2
			// = 240. y puts the bar's bottom edge at the top of the bottom toolbar band.
			DisplayMetrics dm = new DisplayMetrics();
			myActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			((MyPopupWindow) mView).show((dm.widthPixels - width) / 2,
					dm.heightPixels
							- height
							- myActivity.getResources().getDimensionPixelSize(
									R.dimen.bottom_toolbar_height));

			Epub3Entity.Instance().addToolbarPopup(this);
		}
	}

	@Override
	public void show_(ViewGroup root, Rect rc, Object... params) {
	}

	@Override
	public boolean isShowing() {
		// A popup that was never inflated reports false.
		return mView != null && mView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void hide_() {
		if (mView != null) {
			((MyPopupWindow) mView).hide();
			// mParent is set only by show_, so a view that was inflated but never shown is not
			// removed from any parent.
			if(mParent!=null)
			mParent.removeView(mView);
			if (mDismissListener != null) {
				mDismissListener.onDismiss();
			}
			Epub3Entity.Instance().removeToolbarPopup(this);
		}
	}

	@Override
	public synchronized void createControlPanel(Activity activity, ViewGroup root) {
		if (mView == null) {
			mView = activity.getLayoutInflater().inflate(
					R.layout.epub3_search_popup, null);
			// Each button's tag holds the action looked up by that name, and onClick later runs
			// it.
			setupButton(R.id.search_close, "searchClose");
			setupButton(R.id.search_next, "searchNext");
			setupButton(R.id.search_previous, "searchPrevious");
		}
	}

	@Override
	public boolean hitTest(int x, int y) {
		// Compares x,y with the view's bounds in window coordinates, taken from
		// getLocationInWindow plus its current width and height.
		if (mView != null) {
			int[] loc = new int[2];
			mView.getLocationInWindow(loc);
			Rect rect = new Rect(loc[0], loc[1], loc[0] + mView.getWidth(),
					loc[1] + mView.getHeight());
			Log.d(TAG, rect.toShortString());
			if (rect.contains(x, y))
				return true;
		}
		return false;
	}

	private void setupButton(int id, String tag) {
		View btn = mView.findViewById(id);
		btn.setOnClickListener(this);
		btn.setTag(Epub3Entity.Instance().getAction(tag));
	}

	@Override
	public synchronized void update(Object... args) {
		if (myWindow == null)
			return;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// A button whose lookup returned no BAction does nothing when clicked.
		if (tag != null && tag instanceof BAction) {
			BAction a = (BAction) tag;
			a.checkAndRun(WebViewActivity.getInstance());
		}
	}
}
