package com.drarorel.android.cajviewer.cajlib.translate;

/**
 * Progress of one full-text translation run by TranslateUtils; every call comes on the main thread.
 */
public interface TranslateOnLoadListener {
    /**
     * @param htmlpath the result directory (translate path + "/" + md5) holding compare.html,
     *                 mobile.html, text/textStruct.js and translatedText.txt
     */
    void OnTranslateSuccessed(String htmlpath);

    /**
     * @param percent 0 to 100
     */
    void OnTranslateing(int percent);

    void OnTranslatefaied(String msg);
}
