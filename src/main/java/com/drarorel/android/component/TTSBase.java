package com.drarorel.android.component;

/**
 * Base of the read-aloud engines; an engine reports through Listener.
 */
public abstract class TTSBase {

    public interface Listener {
        void restart();

        void onFinish(String utteranceId);

        void onError(String utteranceId, int errorCode);
    }
}
