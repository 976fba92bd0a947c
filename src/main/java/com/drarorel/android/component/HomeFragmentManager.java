package com.drarorel.android.component;

import android.app.Activity;
import android.graphics.Rect;
import android.webkit.WebView;

import com.drarorel.android.cajreader.pageview.View_Caj;

/**
 * Bridge from the reader to the app's home screen (tabs of opened documents, file icons, the
 * translation web view). The app's subclass registers itself by construction.
 */
public abstract class HomeFragmentManager {

    protected static HomeFragmentManager INSTANCE;

    public HomeFragmentManager() {
        INSTANCE = this;
    }

    public static boolean isEnable() {
        return INSTANCE != null;
    }

    public static HomeFragmentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Icon resource for a file type such as "pdf" or "caj".
     */
    public abstract int getIconByStr(String fileType);

    /**
     * Sets up the web view beside the reader view (translation display).
     */
    public abstract void initWebView(View_Caj viewCaj, WebView webView);

    /**
     * Lets the user pick another file to open.
     */
    public abstract void toClickOpenFile(Activity activity);

    /**
     * Shows the translated html file in the web view.
     */
    public abstract void setWebViewData(String htmlPath, String fileName, WebView webView);

    /**
     * Switches to reader tab "tab" (1 = first opened document) and turns it to page, highlighting
     * rect.
     */
    public abstract void toChangeTabsAndTurnToPage(Activity activity, int tab, int page, Rect rect);
}
