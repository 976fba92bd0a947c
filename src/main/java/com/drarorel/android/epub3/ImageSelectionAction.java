/*
 * Forwards one image action type, fixed when the action is built, to the WebViewActivity given as
 * the first run argument. Empty arguments or any other first argument do nothing, and isEnabled
 * always reports true.
 */
package com.drarorel.android.epub3;

import org.readium.sdk.android.launcher.WebViewActivity;

public class ImageSelectionAction extends BAction {

	public static enum ACTION_TYPE {
		SAVE,
		SEARCH,
		SHARE,
		COPY,
		CLOSE,
	}
	
	ImageSelectionAction(ACTION_TYPE code){
		mType = code;
	}
	
	private ACTION_TYPE mType;
	
	@Override
	protected void run(Object... param){
		int length = param.length;
		if(length<=0) return;
		
		Object obj = param[0];
		
		if(obj instanceof WebViewActivity){
			WebViewActivity act = (WebViewActivity)obj;
			act.doImageSelectionAction(mType);
		}
	}
	
	@Override
	public boolean isEnabled(Object... param){
		return true;
	}
	
}
