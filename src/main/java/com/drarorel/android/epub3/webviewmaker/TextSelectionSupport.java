package com.drarorel.android.epub3.webviewmaker;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.readium.sdk.android.launcher.model.ReadiumJSApi;

/**
 * Text selection in a reader page. A long press selects the word under the finger; the page's
 * script (given to the ReadiumJSApi) reports every change of the selection through the
 * JavaScript interface named bridgeName. Bounds are in view pixels, and may be reported off the
 * UI thread.
 */
public class TextSelectionSupport {

    public enum HandleType {
        UNKNOWN, START, END
    }

    public interface SelectionListener {
        void startSelection();

        void selectionChanged(String text, Rect bounds);

        void endSelection();
    }

    private static final String SCRIPT = "function %1$sReport(){var s=window.getSelection();"
            + "if(s.rangeCount==0||s.isCollapsed){%1$s.endSelection();return;}"
            + "var b=s.getRangeAt(0).getBoundingClientRect();%1$s.selectionChanged(s.toString(),b.left,b.top,b.right,b.bottom);}"
            + "document.addEventListener('selectionchange',%1$sReport);";

    private final WebView mWebView;
    private final String mName;
    private final float mDensity;
    private SelectionListener mListener;
    private ReadiumJSApi mJsLoader;
    private Rect mBounds;
    private float mTouchX, mTouchY;

    /**
     * bridgeName is the name of the page's JavaScript interface ("TextSelection" when null).
     */
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public static TextSelectionSupport support(FragmentActivity activity, WebView webView, String bridgeName) {
        final TextSelectionSupport support = new TextSelectionSupport(activity, webView,
                bridgeName == null ? "TextSelection" : bridgeName);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(support, support.mName);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                support.mTouchX = event.getX();
                support.mTouchY = event.getY();
                return false;
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                support.selectWordAt(support.mTouchX / support.mDensity, support.mTouchY / support.mDensity);
                return true;
            }
        });
        return support;
    }

    private TextSelectionSupport(FragmentActivity activity, WebView webView, String name) {
        mWebView = webView;
        mName = name;
        mDensity = activity.getResources().getDisplayMetrics().density;
    }

    public void setSelectionListener(SelectionListener listener) {
        mListener = listener;
    }

    public void setJsLoader(ReadiumJSApi jsLoader) {
        mJsLoader = jsLoader;
        jsLoader.addPageScript(String.format(SCRIPT, mName));
    }

    private void selectWordAt(float x, float y) {
        if (mListener != null)
            mListener.startSelection();
        load("var r=document.caretRangeFromPoint(" + x + "," + y + ");if(r){r.expand('word');"
                + "var s=window.getSelection();s.removeAllRanges();s.addRange(r);}");
    }

    public void clearSelection() {
        load("window.getSelection().removeAllRanges();");
        endSelection();
    }

    /**
     * Which end of the selection (x, y in view pixels) is within a finger's width of.
     */
    public HandleType hitSelectionHandle(int x, int y) {
        if (mBounds == null)
            return HandleType.UNKNOWN;
        int slop = (int) (24 * mDensity);
        if (Math.abs(x - mBounds.left) < slop && y > mBounds.top - slop && y < mBounds.bottom + slop)
            return HandleType.START;
        if (Math.abs(x - mBounds.right) < slop && y > mBounds.top - slop && y < mBounds.bottom + slop)
            return HandleType.END;
        return HandleType.UNKNOWN;
    }

    private void load(String script) {
        if (mJsLoader != null)
            mJsLoader.loadJS(script);
        else
            mWebView.evaluateJavascript(script, null);
    }

    // the page's script reports the selected text and its bounds in CSS pixels
    @JavascriptInterface
    public void selectionChanged(String text, float left, float top, float right, float bottom) {
        mBounds = new Rect((int) (left * mDensity), (int) (top * mDensity), (int) (right * mDensity), (int) (bottom * mDensity));
        if (mListener != null)
            mListener.selectionChanged(text, new Rect(mBounds));
    }

    @JavascriptInterface
    public void endSelection() {
        mBounds = null;
        if (mListener != null)
            mListener.endSelection();
    }
}
