/*
 * Presents one page's notes as a flat list: position 0 yields the page index, and later positions
 * map to mNoteList entries shifted down by one.
 */
package com.drarorel.android.cajreader.pageview;

import com.drarorel.android.cajreader.inteface.InterNoteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一页的笔记列表，第0项为页码
 */
public class ParentNoteObject<E extends InterNoteObject> {

    public int pageindex;

    public List<E> mNoteList = new ArrayList<>();

    public Object getItem(int position) {
        if (position == 0){
            return pageindex;
        }else {
            return mNoteList.get(position - 1);
        }
    }

    /**
     * The extra one counts the page-index slot, so an empty note list still reports 1.
     */
    public int getItemCount() {
        return mNoteList.size() + 1;
    }
}
