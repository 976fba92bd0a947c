/*
 * Comparator ordering notes by ascending page: negative when lhs is on an earlier page, zero when
 * both are on the same page.
 */
package com.drarorel.android.cajreader.note;

import java.util.Comparator;

public class SortNotes implements Comparator<NoteObject> {

	public int compareByPage(NoteObject lhs, NoteObject rhs) {
		return lhs.getPage() - rhs.getPage();
	}

	@Override
	public int compare(NoteObject lhs, NoteObject rhs) {
		return compareByPage(lhs, rhs);
	}
}
