package com.drarorel.android.cajviewer.utils;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class MyActivityUtils {
    /**
     * True while the activity is resumed, i.e. the one the user is working in.
     */
    public static boolean isForeground(Activity activity) {
        return activity instanceof LifecycleOwner
                && ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }
}
