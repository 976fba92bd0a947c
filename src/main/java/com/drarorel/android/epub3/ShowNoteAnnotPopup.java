/*
 * Shows a saved note's annotation text and last-modified date in a popup anchored to a rectangle
 * on the page, and dims the activity while it is open. show_ takes a Note as its first parameter,
 * builds the window lazily through createControlPanel, and sets its width from the narrower screen
 * side minus margins. It caps the height at the larger space above or below the anchor. hide_
 * dismisses the window, undoes the dimming once and removes the popup from Epub3Entity's toolbar
 * popups. Outside touches and dismissal both lead back to hide_, and the edit button passes the
 * current note to WebViewActivity's note editor.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.popupview.BulgePopupView;

import org.readium.sdk.android.launcher.WebViewActivity;

public class ShowNoteAnnotPopup extends Epub3Entity.MyPopupPanel {
    private String TAG = this.getClass().getSimpleName();

    /**
     * Key under which Epub3Entity returns this popup from getPopupById, as ShowNoteEditAction uses
     * it.
     */
    public static final String ID = "ShowNoteAnnotPopup";
    private ViewGroup mParent;
    private BulgePopupView mWindow;
    private Note mCurNote;



    ShowNoteAnnotPopup(){}

    @Override
    public void updateLocation(Configuration newConfig) {
        super.updateLocation(newConfig);
        Log.d(TAG, "updateLocation");
    }

    /**
     * Set when show_ dims the background. hide_ restores the alpha only while this is set and then
     * clears it, so repeated hide_ calls (an outside touch followed by onDismiss) restore it once.
     */
    private boolean restore_bg_alpha = false;


    /**
     * Reads from mCurNote, so show_ must assign the note before calling this.
     */
    private void setupView(View rootView){
        TextView annottextTV = (TextView)rootView.findViewById(R.id.textView);
        annottextTV.setText(mCurNote.getAnnotText());
        TextView dateTV = (TextView)rootView.findViewById(R.id.date);
        dateTV.setText(GeneralUtil.TimeLongToString(mCurNote.getLastModified()));
    }


    @Override
    public void show_(ViewGroup parent, Rect rect, Object...params) {
        // If the first parameter is missing or is not a Note, the popup is left as it was.
        if (params.length<1) return;
        if (!(params[0] instanceof Note)) return;
        mCurNote = (Note)params[0];
        if (myActivity!=null) {
            createControlPanel(myActivity, myRoot);
        }
        if (mWindow!=null){
            mParent = parent;
            View contentView = mWindow.getContentView();
            setupView(contentView);

            int margin = myActivity.getResources()
                    .getDimensionPixelSize(R.dimen.show_note_annot_popup_margin);
            // Width is the shorter window side less a margin on each side: a 1080x1920 window with
            // a 40px margin gives 1000. The first measure fixes that width and leaves the height
            // unspecified, which yields the content's natural height.
            int w = Math.min(windowSize.x, windowSize.y) - margin*2;
            contentView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), 0);
            int h = contentView.getMeasuredHeight();
            // py becomes the larger of the distances from the anchor's centre to the parent's top
            // or bottom. With a parent height of 1600 and a centre of 400, py is 1200, and a
            // natural height of 1300 is remeasured to exactly 1200.
            int py = rect.centerY();
            if (py<=parent.getHeight()/2)
                py = parent.getHeight()-py;
            if (h>py) {
                contentView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(py, View.MeasureSpec.EXACTLY));
                h = contentView.getMeasuredHeight();
            }
            mWindow.setWidth(w);
            mWindow.setHeight(h);
            mWindow.showAtLocation(parent,rect);

            bgAlpha(myActivity, 1.0f, 0.6f);
            restore_bg_alpha = true;
            Epub3Entity.Instance().addToolbarPopup(this);
        }
    }

    @Override
    public boolean isShowing() {
        return mWindow!=null && mWindow.isShowing();
    }

    @Override
    public void hide_() {
        if (mWindow!=null) {
            if (mWindow.isShowing())
                mWindow.dismiss();
            if (restore_bg_alpha) {
                bgAlpha(myActivity, 0.6f, 1.0f);
                restore_bg_alpha = false;
            }
            Epub3Entity.Instance().removeToolbarPopup(this);
        }
    }

    @Override
    public boolean hitTest(int x, int y) {
        return false;
    }

    @Override
    public synchronized void createControlPanel(Activity activity, ViewGroup root) {
        super.createControlPanel(activity, root);
        // The window is built once and then reused. Its listeners read mCurNote when an event
        // fires, so they act on the note from the latest show_.
        if (mWindow==null) {
            View rootView = activity.getLayoutInflater().inflate(R.layout.epub3_show_annotation, null);
            // Measuring with unspecified specs gives the layout's natural size as the initial
            // window size. show_ resets width and height before each display.
            rootView.measure(0,0);
            mWindow = new BulgePopupView(activity, rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            mWindow.setBackgroundDrawable(new ColorDrawable(0));
            mWindow.setTouchable(true);
            mWindow.setFocusable(true);
            mWindow.setOutsideTouchable(true);
            mWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        hide_();
                        return true;
                    }
                    return false;
                }
            });
            rootView.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag before hide_ skips the alpha restore, so the background
                    // stays at 0.6 while the editor opens.
                    restore_bg_alpha = false;
                    hide_();
                    WebViewActivity.getInstance().editNoteAnnotText(mCurNote,null,false, true, false);
                }
            });
            mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // By the time this runs, isShowing is false, so hide_ does not dismiss the
                    // window a second time.
                    hide_();
                }
            });
        }
    }

    @Override
    public synchronized void update(Object... params) {
        if (myWindow==null) return;
    }

    @Override
    public String getId() {
        return ID;
    }

}
