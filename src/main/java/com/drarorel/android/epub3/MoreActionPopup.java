/*
 * Shows a full-width popup panel anchored to the bottom of the reading view, holding share
 * buttons, add-bookmark, text search, screenshot and close buttons, and the current file title.
 * createControlPanel builds the panel once and show_ calls it before each display. show_ dims the
 * activity background and registers the popup with Epub3Entity, and hide_ reverses both. A tapped
 * button first hides the panel. onClick then looks up a named action on Epub3Entity and runs it
 * against the current WebViewActivity, passing the button's stored parameter when there is one.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.component.listener.ShareListener;

import org.readium.sdk.android.launcher.WebViewActivity;

/**
 * 显示阅读模式更多功能菜单
 */
public class MoreActionPopup extends Epub3Entity.MyPopupPanel implements View.OnClickListener {
    public static final String ID = "MoreActionPopup";
    private PopupWindow mMorePanel;
    private String TAG = getClass().getSimpleName();

    MoreActionPopup() {

    }

    /**
     * After a configuration change, re-measures the content and resizes the open popup to the full
     * window width from windowSize and to the content's measured height. measure(0, 0) passes
     * unspecified specs, so the height is the layout's natural height.
     */
    @Override
    public void updateLocation(Configuration newConfig) {
        super.updateLocation(newConfig);

        if (mMorePanel != null) {
            View view = mMorePanel.getContentView();

            view.measure(0, 0);

            mMorePanel.update(0, 0, windowSize.x, view.getMeasuredHeight(), true);
        }
    }

    /**
     * myActivity and myRoot come from the superclass. If myActivity is null and no panel was built
     * earlier, nothing is shown. The dimming from 1.0 to 0.6 done here is undone by hide_.
     */
    @Override
    public void show_(ViewGroup rootView, int x, int y, Object... params) {
        if (myActivity != null) createControlPanel(myActivity, myRoot);

        if (mMorePanel != null) {
            mMorePanel.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

            bgAlpha(myActivity, 1.0f, 0.6f);

            Epub3Entity.Instance().addToolbarPopup(this);
        }
    }

    @Override
    public boolean isShowing() {
        return mMorePanel != null && mMorePanel.isShowing();
    }

    /**
     * dismiss fires the dismiss listener set in createControlPanel, which calls hide_ again. The
     * nested call skips dismiss because the popup is no longer showing, but it repeats the alpha
     * restore and the removal from Epub3Entity.
     */
    @Override
    public void hide_() {
        if (mMorePanel != null) {
            if (mMorePanel.isShowing()) mMorePanel.dismiss();

            bgAlpha(myActivity, 0.6f, 1.0f);

            Epub3Entity.Instance().removeToolbarPopup(this);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, and that maps to
     * false. Any other exception propagates.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        boolean installed = false;

        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * The method is synchronized and guarded by the null check, so the view tree is inflated and
     * wired once. mMorePanel is assigned last, so isShowing, updateLocation and update see no
     * panel until setup is done.
     */
    @Override
    public synchronized void createControlPanel(Activity parent, ViewGroup root) {
        super.createControlPanel(parent, root);

        if (mMorePanel == null) {
            View view = parent.getLayoutInflater().inflate(R.layout.epub3_more_panel, null);

            view.measure(0, 0);

            PopupWindow popWnd = new PopupWindow(view, windowSize.x, view.getMeasuredHeight());

            popWnd.setAnimationStyle(com.drarorel.android.cajreader.R.style.ComponentAnimations_PushFromBottom);
            popWnd.setBackgroundDrawable(new BitmapDrawable());
            popWnd.setTouchable(true);
            popWnd.setFocusable(true);
            popWnd.setOutsideTouchable(true);
            // A touch outside the popup hides it and is consumed. Other touches return false, so
            // the content views still receive them.
            popWnd.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        hide_();

                        return true;
                    }

                    return false;

                }
            });

            popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() { hide_(); }
            });

            // The wechat and moments buttons are always wired, but they are set to GONE when the
            // package named here is not installed.
            boolean bWechatInstalled = isAppInstalled(parent, "com.tencent.mm");
            View wechat = view.findViewById(R.id.wechat);

            setupButton(view, R.id.wechat, "sharefile", ShareListener.SHARE_TO.WECHAT.getValue());

            wechat.setVisibility(bWechatInstalled ? View.VISIBLE : View.GONE);

            View moments = view.findViewById(R.id.moments);

            setupButton(view, R.id.moments, "sharefile", ShareListener.SHARE_TO.MOMENTS.getValue());

            moments.setVisibility(bWechatInstalled ? View.VISIBLE : View.GONE);

            setupButton(view, R.id.weibo, "sharefile", ShareListener.SHARE_TO.WEIBO.getValue());
            setupButton(view, R.id.qq, "sharefile", ShareListener.SHARE_TO.QQ.getValue());
            setupButton(view, R.id.qqspace, "sharefile", ShareListener.SHARE_TO.QQSPACE.getValue());
            setupButton(view, R.id.xueshuquan, "sharefile", ShareListener.SHARE_TO.XUESHUQUAN.getValue());

            // The close button gets no action name, so onClick only hides the panel for it.
            setupButton(view, R.id.close, null);
            setupButton(view, R.id.btn_add_bookmark, "addbookmark");
            setupButton(view, R.id.btn_text_search, "search");
            setupButton(view, R.id.btn_screenshot, "screenshot");

            ((TextView) view.findViewById(R.id.title)).setText(WebViewActivity.getInstance().getFileTitle());

            mMorePanel = popWnd;
        }
    }

    @Override
    public boolean hitTest(int x, int y) {
        if (isShowing()) return false;

        return false;
    }

    /**
     * Refreshes the title when the panel exists. Before the first createControlPanel this does
     * nothing.
     */
    @Override
    public synchronized void update(Object... params) {
        if (mMorePanel != null) {
            View view = mMorePanel.getContentView();

            ((TextView) view.findViewById(R.id.title)).setText(WebViewActivity.getInstance().getFileTitle());
        }
    }

    /**
     * The panel is hidden before the action runs. The view's plain tag holds the action name, and
     * the tag keyed by the view's own id holds an optional parameter. A missing parameter selects
     * the one-argument checkAndRun. A tag that is not a String, or a name Epub3Entity does not
     * know, only hides the panel.
     */
    @Override
    public void onClick(View view) {
        Object actionId = view.getTag();

        hide_();

        if (actionId != null && actionId instanceof String) {
            int id = view.getId();
            Object param = view.getTag(id);
            BAction action = Epub3Entity.Instance().getAction((String)actionId);

            if (action != null) {
                if (param != null)
                    action.checkAndRun(WebViewActivity.getInstance(), param);
                else
                    action.checkAndRun(WebViewActivity.getInstance());
            }
        }
    }

    @Override
    public String getId() {
        return ID;
    }
}
