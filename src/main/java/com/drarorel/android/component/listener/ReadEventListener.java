/*
 * Global hook that receives reading events as strings; isEnable tells whether getInstance returns
 * non-null.
 */
package com.drarorel.android.component.listener;

public abstract class ReadEventListener {
    public ReadEventListener(){
        // Each new subclass instance replaces the previous shared one.
        INSTANCE = this;
    }

    protected static ReadEventListener INSTANCE = null;

    public static ReadEventListener getInstance(){
        return INSTANCE;
    }

    public static boolean isEnable(){
        return INSTANCE != null;
    }

    public abstract void onRead(String event);
}
