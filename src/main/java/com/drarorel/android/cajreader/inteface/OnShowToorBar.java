/*
 * Callback pair for hiding and showing the reader toolbar.
 */
package com.drarorel.android.cajreader.inteface;

public interface OnShowToorBar {
    public void toHideToorBar();
    public void toShowToorBar();
}
