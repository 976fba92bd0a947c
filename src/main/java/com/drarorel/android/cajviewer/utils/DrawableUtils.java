/*
 * Looks up a mipmap resource id by name in the app's own package, giving 0 when the name is
 * unknown or the lookup throws.
 */
package com.drarorel.android.cajviewer.utils;

import android.content.Context;

public class DrawableUtils {

    public static int getDrawableId(Context context,String resName) {
        try {
            return context.getResources().getIdentifier(resName, "mipmap", context.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }
}
