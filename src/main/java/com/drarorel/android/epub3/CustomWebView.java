/*
 * A WebView that tracks text selection for the EPUB reader: each constructor calls initSetUp,
 * which attaches a TextSelectionSupport to this view and registers a listener on it. When the
 * selection changes, the listener stores the selected text and raises a selection flag on the UI
 * thread. It then asks the IUViewer to show its note bar around the selection, and ending the
 * selection lowers the flag. setIuViewer must be called before the first selection change, since
 * the listener calls iuViewer directly.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.drarorel.android.cajreader.inteface.IUViewer;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.epub3.webviewmaker.TextSelectionSupport;

import org.readium.sdk.android.launcher.model.ReadiumJSApi;

public class CustomWebView extends WebView{
	
	private final String TAG = getClass().getSimpleName();
	private TextSelectionSupport mTextSelectionSupport;
	private Context mContext;
	/**
	 * Set to true by selectionChanged and to false by endSelection, and both writes happen inside
	 * runnables posted to the UI thread.
	 */
	private boolean mInSelectionMode = false;
	IUViewer iuViewer;
	/**
	 * Holds the last selected text. endSelection does not reset it, so getSelectionText still
	 * returns the most recent selection after selection mode ends.
	 */
	private String mText;
	
	public CustomWebView(Context context) {
		super(context);
		this.mContext = context;
		initSetUp();
	}

    public CustomWebView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	this.mContext = context;
    	initSetUp();
    }
    
    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	this.mContext = context;
		initSetUp();
	}
    
    public CustomWebView(Context context, AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
    	super(context, attrs, defStyleAttr, defStyleRes);
    	this.mContext = context;
		initSetUp();
	}
	
	
	public void setJsLoader(ReadiumJSApi jsLoader){
		mTextSelectionSupport.setJsLoader(jsLoader);
	}
	
	public boolean isInSelectionMode(){
		return mInSelectionMode;
	}
	
	public void endSelectionMode(){
		mTextSelectionSupport.clearSelection();
	}
	public void setIuViewer(IUViewer iuViewer){
		this.iuViewer=iuViewer;
	}
	private void initSetUp() {
		// The context is cast to FragmentActivity here, so every constructor needs one. The
		// listener below casts it again to post its work to the UI thread.
		mTextSelectionSupport = TextSelectionSupport.support((FragmentActivity)mContext, CustomWebView.this, null);
		mTextSelectionSupport.setSelectionListener(new TextSelectionSupport.SelectionListener() {
			@Override
			public void startSelection() {
				
			}
			
			@Override
			public void selectionChanged(final String selText, final Rect rect) {
				((FragmentActivity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mText = selText;
						mInSelectionMode = true;
						// The rectangle grows by the same offset above and below before it reaches
						// the viewer. If the offset comes to 160, a selection from 300 to 400
						// becomes 140 to 560.
						int offset = GeneralUtil.dip2px(getContext(), 80);
						rect.top = rect.top-offset ;
						rect.bottom =rect.bottom+offset;
						iuViewer.showAddNoteBar(rect);
					}
				});
			}
			
			@Override
			public void endSelection() {
				((FragmentActivity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mInSelectionMode = false;
					}
				});
			}
		});
	}
	
	private void showPopAtLocation(Rect rect){
		PopupPanel popup = Epub3Entity.Instance().getPopupById("TextSelectionPopup");
		
		popup.setPanelInfo((Activity)mContext, CustomWebView.this, new PopupPanel.OnDismissListener() {
			@Override
			public void onDismiss(int x, int y) {
				Log.d(TAG,"onDismiss x="+x+", y="+y);
				TextSelectionSupport.HandleType htype = mTextSelectionSupport.hitSelectionHandle(x, y);
				// 只有当前的位置没有选择柄的时候，才清除已经选择的内容
				if(htype == TextSelectionSupport.HandleType.UNKNOWN){
					mTextSelectionSupport.clearSelection();
				}
			}

			// A dismissal that carries no touch position always clears the selection, unlike the
			// positional callback above.
			@Override
			public void onDismiss() {
				mTextSelectionSupport.clearSelection();
			}
			
		});
		popup.show_(CustomWebView.this, rect);
	}
	
	
	public String getSelectionText() {
		return mText;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		Log.d(TAG,"onScrollChanged");
		super.onScrollChanged(l, t, oldl, oldt);
	}

	
}
