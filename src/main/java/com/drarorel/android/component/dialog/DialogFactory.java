package com.drarorel.android.component.dialog;

import android.app.Activity;

/**
 * Dialog source bound to one activity.
 */
public class DialogFactory {

    private final Activity mActivity;

    public DialogFactory(Activity activity) {
        mActivity = activity;
    }
}
