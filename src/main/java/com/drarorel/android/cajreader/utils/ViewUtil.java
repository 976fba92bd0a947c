package com.drarorel.android.cajreader.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cajreader.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A collection of various useful helper methods for dealing with views.
 */
public class ViewUtil {
    /**
     * Set the text size of the TextView, using the scale applied with scale().
     *
     * @param textView
     * @param size
     */
    public static void setTextSize(TextView textView, float size) {
            // size is taken as pixels on the 720x1080 reference screen and set in raw px, so the
            // user's font scale is not applied.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(textView.getContext(), size));

    }

    /**
     * Scale the given value by the current device's screen size.
     *
     * @param context
     * @param input
     * @return The given input scaled by the screen size.
     */
    public static int scale(Context context, float input) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return scale(displayMetrics.widthPixels, displayMetrics.heightPixels, input);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // With a null context the system resources are used, which give whole-screen metrics
        // without the app's configuration.
        Resources resources = (context == null) ? Resources.getSystem() : context.getResources();
        return resources.getDisplayMetrics();
    }

    /**
     * For the given screen dimensions and input pixels for a reference screen (720x1080)
     * this method will return the scaled pixels that will result in
     * the same size on screen with different screen sizes.
     *
     * Use this method to scale any non-view pixels.
     * @param width the width of the device.
     * @param height the height of the device.
     * @param input the view pixels on a device of size (720x1080) that you want scaled.
     * @return the pixel values scaled by the smaller of the width and height ratios.
     */
    public static int scale(int width, int height, float input) {
        // Zero returns early; otherwise the +0.5 below would turn 0 into 1.
        if (input == 0f) {
            return 0;
        }

        float widthMod = 720f;
        float heightMod = 1080f;
        float factor = 1.0f;
        try {
            // The smaller ratio wins, so scaled content fits both directions. For example,
            // 1080x1920 gives min(1.5, 1.78) = 1.5.
            factor = Math.min(width / widthMod, height / heightMod);
        } catch (Exception e){

        }

        // Math.round already rounds, so the extra 0.5 pushes up. For example, input 10 at factor
        // 1.5 gives round(15.5) = 16.
        return Math.round(input * factor + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Casting truncates, so +0.5 rounds positive values to nearest. For example, 30px at
        // density 2.0 gives 15.
        return  (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10dp at density 2.75 gives (int)(27.5 + 0.5) = 28.
        return (int) (dipValue * scale + 0.5f);
    }
    public static void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childHeightSpec;

        // Against a zero parent spec, a fixed width is measured exactly, while match_parent or
        // wrap_content measure width unconstrained.
        int parentWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);

        int height = params.height;
        // Only a positive fixed height is measured exactly. A height of 0, MATCH_PARENT or
        // WRAP_CONTENT lets the view take any height.
        childHeightSpec = height > 0 ? View.MeasureSpec.makeMeasureSpec(
                height, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        // After this, getMeasuredWidth and getMeasuredHeight are valid even for a view that has
        // not been laid out.
        view.measure(parentWidthSpec, childHeightSpec);
    }



    /**
     * Update scale factor of padding.
     *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setPadding(View view, int left, int top, int right, int bottom) {
        // Each side goes through scale separately, so any non-zero side becomes at least 1px.
        view.setPadding(scale(view.getContext(), left), scale(view.getContext(), top),
                scale(view.getContext(), right), scale(view.getContext(), bottom));
    }
    /**
     * @return 获取当前时间，例如,创建时间
     */
    public static String getCurrentDate(String format) {
        // Returns null when format is null or invalid. The default locale and time zone are used.
        String createDate = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Date currectDate = new GregorianCalendar().getTime();
            createDate= formatter.format(currectDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createDate;
    }

    /**
     * 设置背景全属性
     * @param context
     * @param v
     * @param corner
     * @param solidColorStr
     * @param strokeDpWidth
     * @param strokColorStr
     */
    public static void setbackDrawable(Context context, View v, int corner, String solidColorStr, int strokeDpWidth, String strokColorStr){
        // Color.parseColor throws IllegalArgumentException for an unknown color string, and
        // nothing here catches it.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(solidColorStr));
        gradientDrawable.setCornerRadius(dp2px(context, corner));//设置圆角
        gradientDrawable.setStroke(dp2px(context, strokeDpWidth),Color.parseColor(strokColorStr));//设置边框
        v.setBackground(gradientDrawable);
    }

    /**
     * 设置背景实色背景属性。
     * @param context
     * @param v
     * @param corner
     * @param solidColorStr
     */
    public static void setbackDrawable(Context context, View v, int corner, String solidColorStr){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(dp2px(context, corner));//设置圆角
        gradientDrawable.setColor(Color.parseColor(solidColorStr));
        v.setBackground(gradientDrawable);
    }

    /**
     * 设置背景实色背景属性。
     * @param context
     * @param v
     * @param corner
     * @param solidColor
     */
    public static void setbackDrawable(Context context, View v, int corner, int solidColor){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(dp2px(context, corner));//设置圆角
        gradientDrawable.setColor(solidColor);
        v.setBackground(gradientDrawable);
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * title中#与$之间的文字显示为指定颜色，并去掉#与$标记
     * @param title
     * @return
     */
    public static SpannableStringBuilder getHtmlStyle(String title){
        // Uses #1C7FEE as the highlight color by default.
        return getHtmlStyle(title, "#1C7FEE");
    }
    public static SpannableStringBuilder getHtmlStyle(String title, String colorStr){
        SpannableStringBuilder style = null;
        try{
            // The color is parsed first, so a bad color string lands in the catch and returns the
            // plain title.
            ForegroundColorSpan colorSpanTitle = new ForegroundColorSpan(Color.parseColor(colorStr));
            // For an empty title no span is set, and the title is returned as typed.
            if(!TextUtils.isEmpty(title)) {
                style = new SpannableStringBuilder(title);
                //设置#与$之间文字的前景色
                int start = title.indexOf("#");
                int end = title.indexOf("$");
                if(start != -1 && end > start) {
                    style.setSpan(colorSpanTitle, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The deletions shrink the span with the text. For example, "a#bc$d" becomes
                    // "abcd" with "bc" colored. Everything from the first to the last '#', and
                    // from the first to the last '$', is removed.
                    style.delete(title.indexOf("#"), title.lastIndexOf("#") + 1).delete(style.toString().indexOf("$"), style.toString().lastIndexOf("$") + 1);
                }
                return style;
            }
        }catch(Exception e){
            e.printStackTrace();
            return new SpannableStringBuilder(title);
        }
        return new SpannableStringBuilder(title);
    }

    /**
     * 复制到粘贴板
     * @param context
     * @param result
     * @return
     */
    public static boolean copyStr(Context context, String result){
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Label" is only the clip's description; the pasted text is result. Any failure, such
            // as a missing clipboard service, returns false.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", result));
            Toast.makeText(context, R.string.text_copytext_prompt, Toast.LENGTH_SHORT).show();
            return true;
        }catch(Exception e){
            return false;
        }
    }
}
