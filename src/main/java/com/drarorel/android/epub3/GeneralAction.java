/*
 * Runs one reader command, fixed by its GACODE when the action is built, by handing it to the
 * WebViewActivity passed as the first run argument.
 */
package com.drarorel.android.epub3;

import org.readium.sdk.android.launcher.WebViewActivity;

public class GeneralAction extends BAction {

    public enum GACODE {
        BACK,
        DAY,
        NIGHT,
        INC_FONT,
        DEC_FONT,
        CATALOG,
        TTS,
        TTS_PLAY_PAUSE,
        TTS_STOP,
        TTS_SETTINGS,
        SEARCH_NEXT,
        SEARCH_PREV,
        SEARCH_CLOSE,
        SEARCH,
        PREFERENCES,
        COMMENT,
        SHARE_FILE,
        SCREEN_SHOT,
    }

    GeneralAction(GACODE code) {
        mCode = code;
    }

    private GACODE mCode;

    @Override
    protected void run(Object... param) {
        int length = param.length;
        // An empty argument list, or a first argument that is not a WebViewActivity, makes the
        // call do nothing. Otherwise the whole array, activity included, is passed on with the
        // code.
        if (length <= 0) return;

        Object obj = param[0];

        if (obj instanceof WebViewActivity) {
            WebViewActivity act = (WebViewActivity) obj;
            act.doGeneralAction(mCode, param);
        }
    }

}
