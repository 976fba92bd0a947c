/*
 * Binds the note list adapter to NoteObject so PDF notes use the same page-grouped list; the
 * constructor only forwards its arguments.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;

import com.drarorel.android.cajreader.inteface.OnNoteListener;
import com.drarorel.android.cajreader.note.NoteObject;

public class NoteListAdapter_New_PDF extends NoteListAdapter_New<NoteObject> {
    
    public NoteListAdapter_New_PDF(Context context, OnNoteListener<NoteObject> mListener) {
        super(context, mListener);
    }
}
