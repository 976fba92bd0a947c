package com.drarorel.android.epub3;

import com.drarorel.android.component.PopupPanel;

/**
 * A reader command, registered by name in Epub3Entity. checkAndRun runs it when isEnabled allows;
 * a panel the action opens reports its closing to dismissListener.
 */
public abstract class BAction {

    protected PopupPanel.OnDismissListener dismissListener;

    protected abstract void run(Object... params);

    public boolean isEnabled(Object... params) {
        return true;
    }

    public void checkAndRun(Object... params) {
        if (isEnabled(params))
            run(params);
    }

    public void setOnDismissListener(PopupPanel.OnDismissListener listener) {
        dismissListener = listener;
    }
}
