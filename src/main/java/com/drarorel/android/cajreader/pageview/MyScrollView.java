/*
 * Keeps a document ScrollView's scroll position per file. Each change in position goes to view1
 * and is saved through SharedPreferencesUtils, keyed by the document's path, and
 * initScrollPosition scrolls back to the saved value. setView_Caj and view1 must be set before
 * scrolling or restoring, since both paths dereference them. Touch scrolling can be disabled, and
 * an optional listener is told of every scroll change.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.drarorel.android.cajreader.utils.SharedPreferencesUtils;

/**
 * Document type ScrollView class
 */
public class MyScrollView extends ScrollView {
	
	protected String TAG = "MyScrollView";

	/**
	 * The last position forwarded to view1. Both values start at 0.
	 */
	private int old_l=0;
	private int old_t=0;

	public MyView view1;
	
	View_Caj render;
	
	Context context;

	@SuppressWarnings("unused")
	public MyScrollView(Context context) {
		super(context);
		init(context);
	}

	@SuppressWarnings("unused")
	public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
	
	@SuppressWarnings("unused")
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
	
	private void init(Context context){
		this.context = context;
	}
	

    public void setView_Caj(View_Caj render){
    	this.render = render;
    }

	public void initScrollPosition(){
		// Only a positive saved offset is restored. The runnable reads the value again when it
		// runs 200 ms later, so a save made in between wins.
		int scrollpos= SharedPreferencesUtils.getInt(render.getFileObject().getPathName());
		if (scrollpos>0) {
			this.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollTo(0, SharedPreferencesUtils.getInt(render.getFileObject().getPathName()));
				}
			}, 200);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		// Repeated callbacks at an unchanged position skip view1 and the save, but the listener
		// below still gets them.
		if ((l!=old_l) || (t!=old_t)) {
			view1.onScrollChanged(l, t, oldl, oldt);
			old_l = l;
			old_t = t;

			// Only the vertical offset is stored, under the file's path name.
			SharedPreferencesUtils.put(render.getFileObject().getPathName(), old_t);
		}
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }	
	}
	
	boolean canscroll = true;
	public void setScrollenadle(boolean scroll) {		
		canscroll = scroll;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When disabled, the touch is reported unconsumed and the view does not scroll.
		if(canscroll)
			return super.onTouchEvent(ev);
		else
			return false;
	}
	
	public ScrollViewListener scrollViewListener = null;
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
    public interface ScrollViewListener {
        void onScrollChanged(MyScrollView scrollView,
                             int x, int y, int oldx, int oldy);
    }
}
