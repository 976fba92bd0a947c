/*
 * Shows a floating text-to-speech play bar with play, pause, stop and settings buttons, each
 * running an action fetched by name from Epub3Entity. show_ inflates the view once, attaches it to
 * the root, centres it horizontally above a bottom margin and registers it as a toolbar popup.
 * hide_ detaches it, fires the dismiss listener and unregisters it. update swaps the play and
 * pause buttons according to a speaking flag, and updateLocation re-centres the bar after a
 * configuration change.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.component.MyPopupWindow;

import org.readium.sdk.android.launcher.WebViewActivity;

public class TextToSpeechPopup extends Epub3Entity.MyPopupPanel implements
		View.OnClickListener {

	public static final String ID = "TextToSpeechPopup";
	private String TAG = getClass().getSimpleName();

	private View mView;
	ViewGroup mParent;

	TextToSpeechPopup() {
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public void show_(ViewGroup root, int posX, int posY, Object... params) {
		// Inflation needs myActivity. The isShowing check that follows stops a second call from
		// adding the view to the root again.
		if (myActivity != null)
			createControlPanel(myActivity, myRoot);

		if (isShowing())
			return;

		if (mView != null) {
			mParent = root;
			root.addView(mView);

			mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			int width = mView.getMeasuredWidth();
			int height = mView.getMeasuredHeight();

			// Example: on a 1080-pixel-wide screen, a 700-pixel-wide bar gets x = (1080 - 700) / 2
			// = 190. y leaves tts_playbar_bottom_margin between the bar's bottom and the screen's
			// bottom.
			DisplayMetrics dm = new DisplayMetrics();
			myActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			((MyPopupWindow) mView).show((dm.widthPixels - width) / 2,
					dm.heightPixels
							- height
							- myActivity.getResources().getDimensionPixelSize(
									R.dimen.tts_playbar_bottom_margin));
			Epub3Entity.Instance().addToolbarPopup(this);
		}
	}

	@Override
	public void show_(ViewGroup root, Rect rc, Object... params) {
	}

	@Override
	public boolean isShowing() {
		return mView != null && mView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void hide_() {
		if (mView != null) {
			((MyPopupWindow) mView).hide();
			if (mParent != null)
				mParent.removeView(mView);
			if (mDismissListener != null) {
				mDismissListener.onDismiss();
			}
			Epub3Entity.Instance().removeToolbarPopup(this);
		}
	}

	@Override
	public void updateLocation(Configuration newConfig) {
		super.updateLocation(newConfig);
		// Only a visible bar is moved. The metrics are read again because the screen width and
		// height can differ after the configuration change.
		if (isShowing()) {
			mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			int width = mView.getMeasuredWidth();
			int height = mView.getMeasuredHeight();

			DisplayMetrics dm = new DisplayMetrics();
			myActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			((MyPopupWindow) mView).show((dm.widthPixels - width) / 2,
					dm.heightPixels
							- height
							- myActivity.getResources().getDimensionPixelSize(
									R.dimen.tts_playbar_bottom_margin));
		}
	}

	@Override
	public synchronized void createControlPanel(Activity activity, ViewGroup root) {
		if (mView == null) {
			mView = activity.getLayoutInflater().inflate(
					R.layout.epub3_tts_view, null);

			// Play and pause share one action, so either button toggles playback, and update
			// decides which of the two is visible.
			setupButton(R.id.play, "ttsplaypause");
			setupButton(R.id.pause, "ttsplaypause");
			setupButton(R.id.stop, "ttsstop");
			setupButton(R.id.settings, "ttssettings");
		}
	}

	@Override
	public boolean hitTest(int x, int y) {
		// A hidden bar reports no hit, even when x,y falls inside its last bounds.
		if (!isShowing())
			return false;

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
	public synchronized void update(Object... params) {
		// A missing or non-Boolean argument leaves the buttons unchanged, and so does a call made
		// before inflation.
		if (mView != null && params.length > 0) {
			Object temp = params[0];
			if (temp instanceof Boolean) {
				// true while speaking: show the pause button, otherwise the play button
				if (((Boolean) temp).booleanValue()) {
					mView.findViewById(R.id.play).setVisibility(View.GONE);
					mView.findViewById(R.id.pause).setVisibility(View.VISIBLE);
				} else {
					mView.findViewById(R.id.play).setVisibility(View.VISIBLE);
					mView.findViewById(R.id.pause).setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// The action runs with the static WebViewActivity instance, not the activity passed to
		// setPanelInfo.
		if (tag != null && tag instanceof BAction) {
			BAction a = (BAction) tag;
			a.checkAndRun(WebViewActivity.getInstance());
		}
	}
}
