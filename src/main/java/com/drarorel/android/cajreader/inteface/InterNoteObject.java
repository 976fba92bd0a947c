/*
 * Read-only view of a note: identity, type, page, title, description and display time, comparable
 * for ordering.
 */
package com.drarorel.android.cajreader.inteface;

public interface InterNoteObject<T> extends Comparable<T> {
    public String getId();

    public int getNoteType();

    public int getPage();

    public String getTitle();

    public String getDes();

    public String getShowTime();

}
