package com.drarorel.android.epub3;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.readium.sdk.android.launcher.WebViewActivity;
import org.readium.sdk.android.launcher.model.ViewerSettings;

/**
 * Page-mode picker at the bottom of the reader: read_mode1..4 are the modes TRANSLATE,
 * CONTINUOUS, MIX and FLIP; params[0] of show_ is the current mode, which shows selected.
 */
public class PageModePopup extends Epub3Entity.MyPopupPanel implements View.OnClickListener {

    public static final String ID = "PageModePopup";
    private static final int[] BUTTONS = {R.id.read_mode1, R.id.read_mode2, R.id.read_mode3, R.id.read_mode4};
    private PopupWindow mWindow;
    // shown and not yet reported closed (the window may close itself on an outside touch)
    private boolean mShown;

    PageModePopup() {
    }

    @Override
    public synchronized void createControlPanel(Activity activity, ViewGroup root) {
        super.createControlPanel(activity, root);
        if (mWindow == null) {
            View view = activity.getLayoutInflater().inflate(R.layout.epub3_page_mode_panel, null);
            for (int i = 0; i < BUTTONS.length; i++)
                setupButton(view, BUTTONS[i], ViewerSettings.PageMode.values()[i].name());
            view.measure(0, 0);
            mWindow = new PopupWindow(view, windowSize.x, view.getMeasuredHeight(), true);
            mWindow.setBackgroundDrawable(new ColorDrawable(0));
            mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hide_();
                }
            });
        }
    }

    @Override
    public void show_(ViewGroup root, int x, int y, Object... params) {
        if (myActivity != null)
            createControlPanel(myActivity, myRoot);
        if (mWindow == null || mWindow.isShowing())
            return;
        for (int i = 0; i < BUTTONS.length; i++)
            mWindow.getContentView().findViewById(BUTTONS[i]).setSelected(params.length > 0
                    && params[0] == ViewerSettings.PageMode.values()[i]);
        mWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        mShown = true;
        Epub3Entity.Instance().addToolbarPopup(this);
    }

    @Override
    public void onClick(View v) {
        WebViewActivity activity = WebViewActivity.getInstance();
        activity.getViewerSettings().setPageMode(ViewerSettings.PageMode.valueOf((String) v.getTag()));
        activity.updateSettings(null);
        hide_();
    }

    @Override
    public void hide_() {
        if (!mShown)
            return;
        mShown = false;
        Epub3Entity.Instance().removeToolbarPopup(this);
        mWindow.dismiss();
        if (mDismissListener != null)
            mDismissListener.onDismiss();
    }

    @Override
    public boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    @Override
    public void update(Object... params) {
    }

    @Override
    public boolean hitTest(int x, int y) {
        return false;
    }

    @Override
    public String getId() {
        return ID;
    }
}
