/*
 * Toggles text-to-speech on the WebViewActivity given as the first parameter, and does nothing
 * when there are no parameters or the first is another type.
 */
package com.drarorel.android.epub3;

import org.readium.sdk.android.launcher.WebViewActivity;

public class TextToSpeechAction extends BAction {

	TextToSpeechAction() {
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
				activity.toggleTTS();
			}
		}
	}
}
