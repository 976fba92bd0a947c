/*
 * Passes each read event string from the reader component to UmengUtils.onRead unchanged.
 */
package com.drarorel.android.cajviewer.cajlib.listener;

import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.component.listener.ReadEventListener;

public class MyReadEventListener extends ReadEventListener {
    @Override
    public void onRead(String readevent) {
        UmengUtils.onRead(readevent);
    }
}
