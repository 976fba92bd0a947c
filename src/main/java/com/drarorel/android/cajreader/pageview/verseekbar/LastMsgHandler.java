package com.drarorel.android.cajreader.pageview.verseekbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler that only delivers the last of the messages sent through sendMsgDelayed:
 * each send drops the one still pending.
 */
public abstract class LastMsgHandler extends Handler {
    private static final int MSG_LAST = 1;

    public LastMsgHandler() {
        super(Looper.getMainLooper());
    }

    protected abstract void handleLastMessage(Message msg);

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_LAST)
            handleLastMessage(msg);
    }

    public void sendMsgDelayed(long delayMillis) {
        removeMessages(MSG_LAST);
        sendEmptyMessageDelayed(MSG_LAST, delayMillis);
    }

    public void clearAll() {
        removeCallbacksAndMessages(null);
    }
}
