package com.drarorel.android.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.drarorel.android.cajreader.utils.ViewUtil;
import com.drarorel.android.cajviewer.cajlib.util.MD5;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Small helpers shared by the reader, notes and screenshots.
 */
public class GeneralUtil {
    /**
     * Note dates are stored as text in this form, e.g. "2024-05-01 13:45:10".
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random random = new Random();

    /**
     * Reads 4 bytes at off as a little-endian int, the byte order of the native document info.
     */
    public static int byte2int(byte[] bytes, int off) {
        return (bytes[off] & 0xff) | (bytes[off + 1] & 0xff) << 8
                | (bytes[off + 2] & 0xff) << 16 | (bytes[off + 3] & 0xff) << 24;
    }

    public static int dip2px(Context context, float dpValue) {
        return ViewUtil.dip2px(context, dpValue);
    }

    /**
     * Bytes this process can still allocate on the Java heap.
     */
    public static long getAvailMem() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    /**
     * Lenient: surrounding spaces are ignored, a decimal such as "12.7" gives 12, and null or text
     * that is not a number gives 0.
     */
    public static int ParseInt(String value) {
        if (value == null) return 0;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * True when the window reports a display cutout. The window must be attached (onAttachedToWindow).
     */
    public static boolean isNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * Transparent status bar drawn over the content, with light icons on a dark theme and dark
     * icons otherwise.
     */
    public static void setStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!dark) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void CloseSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Parses a note date ("yyyy-MM-dd HH:mm:ss", longer text is read up to that point). A date
     * that is missing or cannot be read gives the current time, as FileUtil does
     * for an unreadable sync time.
     */
    public static Date FormatParse(String date) {
        if (date == null) return new Date();
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public static String TimeLongToString(long time) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(time));
    }

    public static String getTodayString() {
        return TimeLongToString(System.currentTimeMillis());
    }

    /**
     * The current time as epoch milliseconds in text, the form of a note's syncTime.
     */
    public static String getTodayStringTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Disk-cache key of a page image: lowercase hex MD5 of path, page and scale, so it only holds
     * [a-f0-9].
     */
    public static String getHashKey(String path, int page, int scale) {
        return MD5.md5(path + "_" + page + "_" + scale);
    }

    /**
     * Letters and digits, e.g. a 16-character id for a note or a screenshot file name.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return sb.toString();
    }
}
