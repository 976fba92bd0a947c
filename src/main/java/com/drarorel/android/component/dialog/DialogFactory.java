package com.drarorel.android.component.dialog;

import android.app.Activity;

/**
 * Dialog source of the reader view, made per activity; the view asks it for no dialog.
 */
public class DialogFactory {

    public DialogFactory(Activity activity) {
    }
}
