package com.drarorel.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Bridge to the EPUB engine. The engine's entity registers itself by constructing its subclass;
 * getInstance returns null before that, and EPUB files then cannot be opened. A book is the
 * engine's own object, passed back to it as Object.
 */
public abstract class EpubBase {

    protected static EpubBase INSTANCE = null;

    public EpubBase() {
        INSTANCE = this;
    }

    public static EpubBase getInstance() {
        return INSTANCE;
    }

    public abstract void init(Context context, List<String> fontPaths, int logLevel);

    // the content key of protected books
    public abstract void setKey(byte[] key);

    // the opened book, or null
    public abstract Object open(String path);

    public abstract boolean bookIsOk(Object book);

    // why a protected book could not be opened
    public abstract int getRightsErrorCode(Object book);

    public abstract void close(Object book);

    // the intent of the EPUB reader screen for book, with its notes in notePath
    public abstract Intent newIntent(Activity activity, Object book, String notePath);

    public abstract Intent newIntentEx(Activity activity, Object book, String url, String action, Object data);

    // writes a picture of the book's cover to thumbnailPath
    public abstract boolean createThumbnail(String path, int width, int height, String thumbnailPath);

    public abstract void enableDefaultHyperlinkColor(boolean enable);
}
