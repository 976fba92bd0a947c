/*
 * Plain holder that pairs a note name and type with flags for adding and showing that note.
 */
package com.drarorel.android.cajreader.note;

public class NoteConfigBean {

	public String notename;
	public int notetype;
    public  boolean enableadd;
    public  boolean enableshow;

}
