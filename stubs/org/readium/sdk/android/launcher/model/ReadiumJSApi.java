// Stand-in for the EPUB engine's JavaScript bridge (the engine is not served): the scripts every
// reader page carries, and script calls into the page shown in the WebView.
package org.readium.sdk.android.launcher.model;

import android.webkit.WebView;

public class ReadiumJSApi {

    private final WebView mWebView;
    private final StringBuilder mPageScripts = new StringBuilder();

    public ReadiumJSApi(WebView webView) {
        mWebView = webView;
    }

    public void addPageScript(String script) {
        mPageScripts.append(script).append('\n');
    }

    // the scripts as a <script> element for the head of each page
    public String getPageScripts() {
        return "<script>" + mPageScripts + "</script>";
    }

    public void loadJS(final String script) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script, null);
            }
        });
    }
}
