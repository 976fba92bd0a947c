package com.drarorel.android.cajviewer.popwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.cajlib.translate.FullTextTranslateEncript;
import com.lzy.MyLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

public class Popwindow_LoginCNKI extends BasePopupWindow {
    WebView mWebView;

    public Popwindow_LoginCNKI(Context context) {
        super(context);
        setContentView(R.layout.popwindow_cnkilogin);
        setPopupGravity(Gravity.CENTER);
        mWebView = findViewById(R.id.popwindow_cnki_web);
        setWidth((int)(ScreenUtils.getScreenWidth() * (DeviceUtils.isTablet() == true ? 0.7 : 0.9)));   //设置宽高
        setHeight((int)(ScreenUtils.getScreenHeight() * (DeviceUtils.isTablet() == false ? 0.5 : 0.7)));
        setBackgroundColor(Color.TRANSPARENT);

        initData();
    }

    private void initData() {
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setBuiltInZoomControls(true);//设置WebView可触摸放大缩小
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置网页自适应屏幕大小
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(true);// 保存密码
        webSettings.setSaveFormData(true);//保存表单数据
        webSettings.setJavaScriptEnabled(true);//设置WebView支持JavaScript
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setGeolocationEnabled(true);

        webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        webSettings.setBuiltInZoomControls(false);//隐藏缩放按钮

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);   //兼容模式下允许混合内容

        mWebView.requestFocus();//触摸焦点起作用
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLogUtils.log("url:" + url);
                view.loadUrl(url);
                return true;

            }


            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }


            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("onPageFinished");

                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl("javascript:function hideBanner() {var banners = document.getElementsByClassName('showExpand');var firstbanner = banners[0];firstbanner.remove();var banners1 = document.getElementsByClassName('isSome');var firstbanner1 = banners1[0];firstbanner1.remove();var banners2 = document.getElementsByClassName('closeIcon');var firstbanner2 = banners2[0];firstbanner2.remove();var banners3 = document.getElementsByClassName('fankui');var firstbanner3 = banners3[0];firstbanner3.remove();var banners2 = document.getElementById('pdf');banners2.remove();}");
                        view.loadUrl("javascript:hideBanner();");
                    }
                }, 500);

                String URL_REDIRCET = "https://redirect.example/login/redirect";//登录重定向页面
                if (url.startsWith(URL_REDIRCET)) //登录成功后自动跳转到URL_REDIRCET，此处根据URL_REDIRCET判断是否登录成功
                {
                    view.loadUrl("javascript:function getcode() {var spans = document.getElementsByTagName('span');var jsonstr = spans[0].innerHTML; window.cajandroid.getmycode(jsonstr)}");
                    view.loadUrl("javascript:getcode();");
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            /**
             * 证书错误时使用默认处理，取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getmycode(String jsonstr) {

            }
            @JavascriptInterface
            public void savetxt() {

            }
            @JavascriptInterface
            public void savepdf() {
            }

            @JavascriptInterface
            public void DecodeTranslateStr(int pageindex,int blockIdx,String str,int keyIndex,String callbacktest) {
                MyLogUtils.log("pageindex:" + pageindex);
                MyLogUtils.log("blockIdx:" + blockIdx);
                MyLogUtils.log("str:" + str);
                MyLogUtils.log("keyIndex:" + keyIndex);
                MyLogUtils.log("callbacktest:" + callbacktest);

                if (keyIndex < 0 || keyIndex >= FullTextTranslateEncript.privateKey.length) {
                    return;
                }

                String decstr =  FullTextTranslateEncript.decrypt(FullTextTranslateEncript.privateKey[keyIndex],str);

                MyLogUtils.log("解密后:"  + decstr);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("pageIdx", pageindex);
                    jsonObject.put("blockIdx", blockIdx);
                    jsonObject.put("result", true);
                    jsonObject.put("str", decstr);
                    MyLogUtils.log("jsonObject:" + jsonObject.toString());

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }

        }, "cajandroid");   //获取登录成功后传过来的验证码

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl("https://passport.example/login");
    }



    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
