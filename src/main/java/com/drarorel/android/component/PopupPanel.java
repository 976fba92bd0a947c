package com.drarorel.android.component;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the reader's floating panels. A panel is given its activity, root view and dismiss
 * listener through setPanelInfo, builds its views in createControlPanel and is shown at a point or
 * next to a rectangle.
 */
public abstract class PopupPanel {

    protected Activity myActivity;
    protected ViewGroup myRoot;
    protected PopupWindow myWindow;
    protected OnDismissListener mDismissListener;
    /**
     * Size of the activity's display, filled by createControlPanel and updateLocation.
     */
    protected Point windowSize = new Point();

    public interface OnDismissListener {
        void onDismiss(int x, int y);

        void onDismiss();
    }

    /**
     * Animates the activity window's alpha from one value to the other, e.g. 1.0 to 0.6 to dim
     * the page behind a popup and 0.6 to 1.0 to restore it.
     */
    public static void bgAlpha(final Activity activity, float from, float to) {
        if (activity == null)
            return;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = (Float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(lp);
            }
        });
        animator.start();
    }

    public void setPanelInfo(Activity activity, ViewGroup root, OnDismissListener listener) {
        myActivity = activity;
        myRoot = root;
        mDismissListener = listener;
    }

    public void createControlPanel(Activity activity, ViewGroup root) {
        myActivity = activity;
        myRoot = root;
        activity.getWindowManager().getDefaultDisplay().getSize(windowSize);
    }

    public void updateLocation(Configuration newConfig) {
        if (myActivity != null)
            myActivity.getWindowManager().getDefaultDisplay().getSize(windowSize);
    }

    /**
     * A panel overrides at least one of the two show_ methods; by default each hands on to the
     * other (a point becomes an empty rectangle, a rectangle its centre).
     */
    public void show_(ViewGroup root, int x, int y, Object... params) {
        show_(root, new Rect(x, y, x, y), params);
    }

    public void show_(ViewGroup root, Rect rect, Object... params) {
        show_(root, rect.centerX(), rect.centerY(), params);
    }

    public abstract void hide_();

    public abstract boolean isShowing();

    public abstract void update(Object... params);

    public abstract boolean hitTest(int x, int y);

    public abstract String getId();
}
