/*
 * Opens the note annotation popup for one note. run expects a WebViewActivity, the parent
 * ViewGroup, then either a Rect or two int coordinates, and finally the note. It fetches the popup
 * registered under ShowNoteAnnotPopup.ID, binds it to the activity and parent with a dismiss
 * listener that only logs, and shows it at the rectangle or at the point.
 */
package com.drarorel.android.epub3;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;

import com.drarorel.android.component.PopupPanel;

import org.readium.sdk.android.launcher.WebViewActivity;

public class ShowNoteEditAction extends BAction {

    private final String TAG = "ShowNoteEditAction";

    ShowNoteEditAction(){}

    @Override
    protected void run(Object ...params) {
        // Only the first parameter is type-checked. The others are cast by position, so a short or
        // mistyped array throws.
        if (params.length>0 && params[0] instanceof WebViewActivity) {
            final WebViewActivity activity = (WebViewActivity) params[0];
            final ViewGroup parent = (ViewGroup) params[1];
            Object obj = params[2];
            int px = 0;
            int py = 0;
            Rect rect = null;
            // With a Rect, the note is at index 3. With coordinates, x and y take indexes 2 and 3,
            // and the note moves to index 4.
            if (obj instanceof Rect) {
                rect = (Rect) obj;
                obj = params[3];
            } else {
                px = (int) obj;
                obj = params[3];
                py = (int) obj;
                obj = params[4];
            }
            PopupPanel popupPanel = Epub3Entity.Instance().getPopupById(ShowNoteAnnotPopup.ID);
            popupPanel.setPanelInfo(activity, parent, new PopupPanel.OnDismissListener() {
                @Override
                public void onDismiss(int mode, int positive) {
                    Log.d(TAG, "onDismiss x="+mode+", y="+positive);
                }

                @Override
                public void onDismiss() {

                }
            });

            if (rect!=null)
                popupPanel.show_(parent, rect, obj);
            else
                popupPanel.show_(parent, px, py, obj);
        }
    }

    @Override
    public boolean isEnabled(Object ...params) {
        return true;
    }
}
