/*
 * Gives the retry, save-as-text and save-as-PDF actions empty default bodies, so subclasses
 * override only the ones they use.
 */
package com.drarorel.android.cajviewer.inter;

import android.app.Activity;

public abstract class AbsInterAction implements InterAction {

    @Override
    public void toReTry(Activity mActivity) {

    }

    @Override
    public void toSaveTxt(Activity mActivity) {

    }

    @Override
    public void toSavePdf(Activity mActivity) {

    }
}
