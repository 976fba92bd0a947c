/*
 * Callback interface whose single finish method receives a NoteObject.
 */
package com.drarorel.android.cajreader.pageview;

import com.drarorel.android.cajreader.note.NoteObject;

public interface EditNoteListener {
	public void finish(NoteObject note) ;
}
