/*
 * Shows either a web page or a local translation result in a WebView and connects the page's
 * JavaScript to this activity. onCreate chooses the page file by device type, then initData sets
 * up the WebView. It installs a client that tracks whether the page now loading is a local file or
 * the sign-in redirect, registers the "cajandroid" bridge, and loads the url extra either directly
 * or as a folder holding the translation page. Bridge calls for translated text, PDF export, text
 * export and the sign-in result do nothing unless that page check passed. onDestroy detaches the
 * WebView and destroys it.
 */
package com.drarorel.android.cajviewer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.android.dx.stock.ProxyBuilder;
import com.blankj.utilcode.util.DeviceUtils;
import com.drarorel.android.cajreader.pageview.MyView;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.cajlib.util.GsonUtils;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.inter.InterTranslateshow;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.drarorel.huiweiaccount.HuaWeiWebResponse;
import com.drarorel.huiweiaccount.IUrl;
import com.lzy.MyLogUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;

public class WebViewActivity extends BaseActivity implements InterTranslateshow {
    public static final String textStruct = "text/textStruct.js";//文本节点
    public static final String translatedText = "translatedText.txt";
    /**
     * Set in onCreate before initData runs, so the folder branch in initData sees "compare.html"
     * on tablets and "mobile.html" on phones; being static, it takes the value from the most
     * recently created instance.
     */
    public static String compare;

    WebView mWebView = null;
    PrintDocumentAdapter printAdapter;
    /**
     * Holds the "url" intent extra once initData reads it; both exports pass it on, together with
     * fileName, as the source of the document.
     */
    private String url = null;
    private String fileName = null;
    // the bridge answers only the app's own pages: the translation files and the sign-in redirect
    private volatile boolean ownPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        compare = DeviceUtils.isTablet() //平板使用compare.html，手机使用mobile.html
                ? "compare.html" : "mobile.html";
        initMainToolbar(getIntent().getStringExtra("INTENT_TITLE"));
        mWebView = findViewById(R.id.translate_webview);
        fileName = getIntent().getStringExtra("filename");
        initData();
    }

    protected void initData() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        // JavaScript is needed both for the injected getcode script and for the pages' calls into
        // the cajandroid bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setGeolocationEnabled(true);    //开启地理定位
        webSettings.setDomStorageEnabled(true);     //开启DOM存储
        // Later calls win, so built-in zoom controls end up disabled even though they were enabled
        // above.
        webSettings.setBuiltInZoomControls(false);  // 关闭内置缩放控件

        // With this mode an https page cannot load http subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mWebView.requestFocus();// 获取焦点

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView and reported as handled by
                // returning true, so no outside browser opens; reaching the fixed sign-in page URL
                // also finishes the activity.
                MyLogUtils.log("url:" + url);
                if (url.equals("https://mall.vendor.example/passport/caj/login")) {
                    finish();
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("onPageFinished");
                setIsShowToolview(view, MyView.isPCModel);
                // On the sign-in redirect page the script defines getcode, which reads the
                // innerHTML of the first span as JSON and hands it to the bridge's getmycode, and
                // then calls it; the definition has to load before the call, and a page with no
                // span makes the script throw before reaching the bridge.
                if (url.startsWith(IUrl.REDIRECT_URI)) {
                    String spanCode = "javascript:function getcode() {var spans = document.getElementsByTagName('span');var jsonstr = spans[0].innerHTML; window.cajandroid.getmycode(jsonstr)}";
                    view.loadUrl(spanCode);
                    view.loadUrl("javascript:getcode();");
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs at the start of every load, so ownPage follows the page now loading: true
                // for file: URLs and the sign-in redirect, false for anything else, including
                // pages reached by links.
                ownPage = url.startsWith("file:") || url.startsWith(IUrl.REDIRECT_URI);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load when the certificate check fails.
                super.onReceivedSslError(webView, handler, error);
            }
        });
        // Bridge methods run on a WebView background thread rather than the UI thread, so savepdf
        // and getmycode move their work onto it with runOnUiThread, and each method first returns
        // at once when ownPage is false.
        mWebView.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void DecodeTranslateStr(int str_totalcount, int istr, String translationstr, int zindex, String ttfbase64) {
                        if (!ownPage) return;
                        WebViewActivity.this.DecodeTranslateStr(str_totalcount, istr, translationstr, zindex, ttfbase64, mWebView);
                    }

                    @JavascriptInterface
                    public void savepdf() {
                        if (!ownPage) return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webViewToPdf();
                            }
                        });
                    }


                    //  华为登陆返回
                    @JavascriptInterface
                    public void getmycode(String myjson) {
                        if (!ownPage) return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A result is taken only when the access token is non-empty: the
                                // raw JSON goes to SPUtil, the parsed response goes to
                                // AuthAccountUtils, and result code 1000 is returned before
                                // closing. A failed parse or an empty token leaves the page open.
                                HuaWeiWebResponse response = GsonUtils.fromJson(myjson, HuaWeiWebResponse.class);
                                if (response != null && !TextUtils.isEmpty(response.getAccess_token())) {
                                    SPUtil.getInstance().putString("HuaWeiWebResponse", myjson);
                                    AuthAccountUtils.setWebResponse(response);
                                    Intent intent = new Intent();
                                    setResult(1000, intent);
                                    finish();
                                }
                            }
                        });
                    }

                    //js调用java代码
                    @JavascriptInterface
                    public void savetxt() {
                        if (!ownPage) return;
                        // Unlike savepdf, this calls toSaveTxt directly on the bridge thread.
                        toSaveTxt(url, fileName);
                    }

                }, "cajandroid");
        mWebView.setWebChromeClient(new WebChromeClient());
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            MyLogUtils.log(url);
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:"))
                mWebView.loadUrl(url);
            else {
                //文件翻译
                View iv_menu = findViewById(R.id.iv_menu);
                if (iv_menu != null) {
                    iv_menu.setVisibility(View.VISIBLE);
                    iv_menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSingleChoiceDialog();
                        }
                    });
                }

                mWebView.loadUrl("file://" + url + File.separator + compare);
            }
        }
    }

    //网页生成pdf
    private void webViewToPdf() {
        // Reached both from the bridge's savepdf and from the export dialog, and always uses the
        // url and fileName read from the intent.
        generatePdf(url, fileName);
    }

    @Override
    protected void onDestroy() {
        // The content is blanked and history cleared first, then the WebView is removed from its
        // parent before destroy(), since a WebView should be out of the view hierarchy when
        // destroyed; nulling it lets onKeyDown and later code see it is gone.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first, and only when there is no earlier page
        // does the activity handle the key as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private ParcelFileDescriptor descriptor;
    private PageRange[] ranges;


    /**
     * Index picked in the export dialog, where -1 means nothing is picked yet.
     */
    int yourChoice = -1;

    private void showSingleChoiceDialog() {
        String[] items = {mContext.getString(com.drarorel.daynighttheme.R.string.text_export_pdf), mContext.getString(com.drarorel.daynighttheme.R.string.text_export_txt)};
        // Reset each time so a choice from an earlier dialog does not carry over.
        yourChoice = -1;
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(mContext);
        singleChoiceDialog.setTitle(com.drarorel.daynighttheme.R.string.text_export_title);
        // 第二个参数是默认选项，此处设置为-1（不选中）
        singleChoiceDialog.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        yourChoice = which;
                    }
                });
        singleChoiceDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The indices follow the items array: 0 exports PDF and 1 exports text,
                        // while confirming with nothing picked only closes the dialog.
                        if (yourChoice != -1) {
                            if (yourChoice == 0) {
                                webViewToPdf();
                            } else if (yourChoice == 1) {
                                toSaveTxt(url, fileName);
                            }
                        }
                        dialog.dismiss();
                    }
                });
        singleChoiceDialog.show();
    }

    private void newWebToPdf() {
    }


    /**
     * ProxyBuilder generates a subclass of the callback class at runtime and routes each of its
     * method calls to handler; generating the class can fail with IOException, which is passed on
     * to the caller.
     */
    public static PrintDocumentAdapter.LayoutResultCallback getLayoutResultCallback(InvocationHandler handler)
            throws IOException {
        return ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback.class)
                .handler(handler).build();
    }

    /**
     * Same runtime proxy as getLayoutResultCallback, for the write-finished callback of a print
     * adapter.
     */
    public static PrintDocumentAdapter.WriteResultCallback getWriteResultCallback(InvocationHandler handler)
            throws IOException {
        return ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback.class)
                .handler(handler).build();
    }


}
