/*
 * Passes each note event name from the reader component to UmengUtils.onNote unchanged.
 */
package com.drarorel.android.cajviewer.cajlib.listener;

import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.component.listener.NoteEventListener;

public class MyNoteEventListener extends NoteEventListener {
    @Override
    public void onNote(String notename) {
        UmengUtils.onNote(notename);
    }
}
