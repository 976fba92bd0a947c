/*
 * Carries one integer index, given to the constructor, with no range check.
 */
package com.drarorel.android.cajviewer.event;

public class OnMainIndexEvent {
    public int index;

    public OnMainIndexEvent(int index) {
        this.index = index;
    }
}
