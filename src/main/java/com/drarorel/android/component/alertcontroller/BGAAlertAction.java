package com.drarorel.android.component.alertcontroller;

/**
 * One button of a BGAAlertController: its title, how it looks and what it does.
 */
public class BGAAlertAction {

    private final int mTitleRes;
    private final AlertActionStyle mStyle;
    private final Delegate mDelegate;

    public enum AlertActionStyle {
        Default, Cancel
    }

    public interface Delegate {
        void onClick();
    }

    public BGAAlertAction(int titleRes, AlertActionStyle style, Delegate delegate) {
        mTitleRes = titleRes;
        mStyle = style;
        mDelegate = delegate;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public AlertActionStyle getStyle() {
        return mStyle;
    }

    public Delegate getDelegate() {
        return mDelegate;
    }
}
