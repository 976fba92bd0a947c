package com.drarorel.android.cajviewer.cajlib.translate;

import java.util.List;

/**
 * Reply of translate/state: code 200 with data, or another code with a message. The reply of
 * translate/upload is read with it too (code and message only).
 */
public class TranslateResponse {
    public static final String STATE_FINISHED = "finished";
    public static final String STATE_FAILED = "failed";

    public int code;
    public String message;
    public Data data;

    public static class Data {
        /**
         * "translating", or one of the STATE_ values.
         */
        public String state;
        /**
         * 0 to 100.
         */
        public int progress;
        /**
         * When finished: the result files by their path in the result directory (e.g.
         * "text/textStruct.js", "translatedText.txt"), each fetched from translate/result.
         */
        public List<String> files;
    }
}
