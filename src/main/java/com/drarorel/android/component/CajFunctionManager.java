/*
 * Abstract singleton slot: constructing any subclass stores it as the static instance and replaces
 * the previous one. isEnable reports whether any instance exists, and callers get PDF and EPUB
 * toolbar configs from it.
 */
package com.drarorel.android.component;

import com.drarorel.android.cajreader.inteface.OnToorbarConfig;

public abstract class CajFunctionManager {

    protected static CajFunctionManager INSTANCE;

    public CajFunctionManager() {
        INSTANCE = this;
    }

    public static boolean isEnable() {
        return INSTANCE != null;
    }

    public static CajFunctionManager getInstance() {
        return INSTANCE;
    }


    public abstract OnToorbarConfig getPdfFonfig();

    public abstract OnToorbarConfig getEpubFonfig();
}
