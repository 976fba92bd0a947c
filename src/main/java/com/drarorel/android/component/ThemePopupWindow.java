package com.drarorel.android.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Popup windows whose content is styled by a theme attribute of the activity's theme.
 */
public class ThemePopupWindow {

    /**
     * Inflates layoutRes under the style that themeAttr names in the context's theme (or the
     * context's own theme when it names none) into a wrap-content popup.
     */
    public static PopupWindow create(Context context, int themeAttr, int layoutRes) {
        Context themed = context;
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(themeAttr, value, true) && value.resourceId != 0)
            themed = new ContextThemeWrapper(context, value.resourceId);
        View view = LayoutInflater.from(themed).inflate(layoutRes, null);
        return new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
