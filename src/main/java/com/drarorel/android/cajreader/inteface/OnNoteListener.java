/*
 * Bridge between the note list UI and its data: click, edit, delete and share by row position over
 * getList().
 */
package com.drarorel.android.cajreader.inteface;

import android.widget.BaseAdapter;

import java.util.List;

public interface OnNoteListener<E extends InterNoteObject> {
    public void onClick(int position);
    public List<E> getList();

    void onEdit(int position, BaseAdapter adapter);
    void onDelete(int position, BaseAdapter adapter);
    void onShare(int position);
}
