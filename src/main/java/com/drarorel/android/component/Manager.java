package com.drarorel.android.component;

import android.view.View;

/**
 * What a reader manager tells the reader screens about their toolbars: the resource ids of the
 * buttons in each bar (for PDF-like documents or for EPUB) and the state of a button.
 */
public abstract class Manager {

    public abstract int[] getTopToolbarResid(boolean isEpub);

    public abstract int[] getBottomToolbarResid(boolean isEpub);

    public abstract int[] getBottomToolbarResid1(boolean isEpub);

    public abstract int[] getBottomToolbarResid2(boolean isEpub);

    public abstract int[] getMoreMenuResid(boolean isEpub);

    public abstract void setStatus(View v);
}
