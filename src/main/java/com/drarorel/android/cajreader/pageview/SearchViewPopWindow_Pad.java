/*
 * Hosts the tablet search panel, a Pad_Right_SearchView from the inflated layout, in a focusable
 * popup. It sizes the panel to the root frame's current height and hands the panel the controller.
 * A touch interceptor sends touches inside the visible panel to the popup's view and forwards
 * every other touch to the activity, so the content beside the panel stays usable.
 */
package com.drarorel.android.cajreader.pageview;

import android.app.Activity;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.inteface.IUController;

public class SearchViewPopWindow_Pad extends PopupWindow {
    Activity mContext;
    IUController iuController;
    public Pad_Right_SearchView SearchView;

    public SearchViewPopWindow_Pad(final Activity context, final IUController controller,FrameLayout root) {
        mContext=context;
        this.iuController = controller;
        View view= LayoutInflater.from(context).inflate(R.layout.cajreader_view_text_search_pad,null);
        setContentView(view);
        SearchView=(Pad_Right_SearchView)view.findViewById(R.id.right_search);
        ViewGroup.LayoutParams lParams= SearchView.getLayoutParams();
        // The root's height is read once, at construction; if root has not been laid out yet this
        // gives 0.
        lParams.height=root.getHeight();
        SearchView.setLayoutParams(lParams);
        SearchView.setViewCaj(controller);
        MyLog.Log("right_search.getHeight()"+root.getHeight());
        // The MATCH_PARENT calls below replace both this height and the dimension-based width, so
        // the popup fills the window while only the panel keeps the root height.
        setHeight(root.getHeight());
        setWidth((int) context.getResources().getDimension(com.drarorel.daynighttheme.R.dimen.toolview_left_search_witch));
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // With clipping disabled, the popup may extend past the screen edges.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(0));
        // A touch inside the panel goes to the popup's view and is consumed; anything outside is
        // passed to the activity underneath.
        setTouchInterceptor((v, event) -> {
            if(isDebugWindowValidTouched(SearchView,event)) {
                view.dispatchTouchEvent(event);
                return true;
            }
            context.dispatchTouchEvent(event);
            return false;

        });

    }

    /**
     * Builds the view's on-screen rectangle from getLocationOnScreen and its size, then tests the
     * event's raw coordinates against it. A null event, a null view or a view that is not VISIBLE
     * gives false.
     */
    private boolean isDebugWindowValidTouched(View view,MotionEvent ev) {
        if(ev==null||view==null)return false;
        if (view.getVisibility() != View.VISIBLE)
            return false;
        float x = ev.getRawX();
        float y = ev.getRawY();
        RectF dest = new RectF();
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        float locx = location[0];
        float locy = location[1];
        dest.left = locx;
        dest.right = locx + view.getWidth();
        dest.top = locy;
        dest.bottom = locy + view.getHeight();
        return dest.contains(x, y);
    }
}
