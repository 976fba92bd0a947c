package com.drarorel.android.cajviewer.cajlib;

import android.app.Activity;
import android.graphics.Rect;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarorel.android.cajreader.pageview.MyView;
import com.drarorel.android.cajreader.pageview.View_Caj;
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.activity.PageRender_Pad;
import com.drarorel.android.cajviewer.event.OnToOpenFile;
import com.drarorel.android.cajviewer.inter.InterTranslateshow;
import com.drarorel.android.component.HomeFragmentManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * The app's side of the reader's home bridge: file icons, the pad's tabs, and the translation shown
 * beside a document on the pad.
 */
public class ImplHomeFragment extends HomeFragmentManager implements InterTranslateshow {

    @Override
    public int getIconByStr(String fileType) {
        Integer icon = App.iconMap.get(fileType.toLowerCase());
        return icon == null ? 0 : icon;
    }

    @Override
    public void initWebView(View_Caj viewCaj, WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setIsShowToolview(view, MyView.isPCModel);
                super.onPageFinished(view, url);
            }
        });
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void DecodeTranslateStr(int str_totalcount, int istr, String translationstr, int zindex, String ttfbase64) {
                ImplHomeFragment.this.DecodeTranslateStr(str_totalcount, istr, translationstr, zindex, ttfbase64, webView);
            }
        }, "cajandroid");
    }

    @Override
    public void toClickOpenFile(Activity activity) {
        // HomeFragment_Pad (alive while the pad's home tab exists) opens the picker; the file
        // picked opens as a new tab.
        EventBus.getDefault().post(new OnToOpenFile());
    }

    @Override
    public void setWebViewData(String htmlPath, String fileName, WebView webView) {
        webView.loadUrl("file://" + htmlPath + File.separator + "compare.html");
    }

    @Override
    public void toChangeTabsAndTurnToPage(Activity activity, int tab, int page, Rect rect) {
        if (activity instanceof PageRender_Pad) {
            ((PageRender_Pad) activity).changePage(tab, page, rect);
        }
    }
}
