package com.drarorel.android.component.listener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

/**
 * Share plug-in of the reader. Constructing a subclass registers it; getInstance returns the last
 * one, or null before any. setShareTo picks the target of the next share call.
 */
public abstract class ShareListener {

    protected static ShareListener INSTANCE = null;
    protected SHARE_TO shareTo = SHARE_TO.AUTO;

    public ShareListener() {
        INSTANCE = this;
    }

    public static ShareListener getInstance() {
        return INSTANCE;
    }

    public void setShareTo(SHARE_TO shareTo) {
        this.shareTo = shareTo;
    }

    public abstract boolean share(Activity activity, View refrerView, File file, String title);

    public abstract boolean share(Activity activity, View refrerView, String setText, String title);

    public abstract boolean share(Activity activity, View refrerView, Object sharecomment, String title);

    public abstract boolean share(Activity activity, View refrerView, Bitmap bitmap, String title);

    public abstract boolean canShare(String filename);

    public abstract boolean canShareFile(String filename);

    public abstract boolean canShareNote(String filename);

    public abstract boolean canShareImage(String filename);

    /**
     * Share targets; AUTO leaves the choice to the system chooser. getValue is the number kept in
     * view tags and action parameters.
     */
    public enum SHARE_TO {
        AUTO(0), WECHAT(1), MOMENTS(2), WEIBO(3), QQ(4), QQSPACE(5), XUESHUQUAN(6);

        private final int value;

        SHARE_TO(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
