/*
 * Window and Activity helpers. Three methods change the Activity window's alpha and
 * FLAG_DIM_BEHIND: lucencyBackground and cancelBackground jump between 0.3 and 1.0, and
 * animateBackground moves alpha frame by frame. The other two report whether a package is
 * installed and whether an Activity is still usable.
 */
package com.drarorel.android.cajreader.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.WindowManager;

public class Utils {

    public static void lucencyBackground(Activity context) {
        // Changing alpha on the params has no visible effect until setAttributes is called with
        // them below.
        WindowManager.LayoutParams wl = context.getWindow().getAttributes();
        wl.alpha = 0.3f; //这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明．
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(wl);//设置窗口的它的属性
    }

    /**
     * Returns the window to fully opaque and clears the dim flag, undoing lucencyBackground or the
     * end state of animateBackground.
     */
    public static void cancelBackground(Activity activity) {

        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        wl.alpha = 1.0f;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(wl);
    }

    /**
     * Moves alpha from startValue to endValue over animateLen milliseconds; for example 1.0f to
     * 0.3f over 300 ends in the same state as lucencyBackground. An exception thrown during a
     * frame is swallowed and that frame is skipped.
     */
    public static void animateBackground(Activity context, float startValue, float endValue, long animateLen) {
        ValueAnimator va = ValueAnimator.ofFloat(startValue, endValue);
        va.setDuration(animateLen);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float v1 = (float) animation.getAnimatedValue();
                    WindowManager.LayoutParams wl = context.getWindow().getAttributes();
                    wl.alpha = v1; //这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明．
                    context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    context.getWindow().setAttributes(wl);//设置窗口的它的属性
                } catch (Exception e) {

                }

            }
        });
        va.start();
    }

    /**
     * 判断应用是否安装
     * @param context
     * @param packageName  包名
     * @return true表示已安装，false表示未安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and that is the
            // only path that returns false; other exceptions propagate.
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean isActivityExist(Activity act) {
        boolean flag = true;
        // Null, finishing and destroyed all count as not existing, so callers can check this
        // before touching the Activity's UI.
        if (act == null || act.isFinishing() || act.isDestroyed()) {
            flag = false;
        }
        return flag;
    }

}
