/*
 * Global hook that receives note events as strings; isEnable tells whether getInstance returns
 * non-null.
 */
package com.drarorel.android.component.listener;

public abstract class NoteEventListener {
    public NoteEventListener(){
        // Each new subclass instance replaces the previous shared one.
        INSTANCE = this;
    }

    protected static NoteEventListener INSTANCE = null;

    public static NoteEventListener getInstance(){
        return INSTANCE;
    }

    public static boolean isEnable(){
        return INSTANCE != null;
    }

    public abstract void onNote(String event);
}
