/*
 * Builds and fills a popup that translates a selected piece of page text. The constructor does all
 * the work in one pass: it inflates the layout and wires the copy and close buttons. It then cuts
 * the text to the allowed length and guesses the translation direction. Finally it asks
 * TranslateListener for the translation, whose callback later writes the result into the content
 * view on the UI thread. Both copy buttons read that content view, so they do nothing until a
 * translation has arrived.
 */
package com.drarorel.android.cajreader.pageview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.inteface.IUController;
import com.drarorel.android.cajreader.utils.ViewUtil;
import com.drarorel.android.component.listener.OnMyLoadListener;
import com.drarorel.android.component.listener.TranslateListener;

/**
 * The popup only sets its content and height here, and the constructor never shows it, so the
 * caller must position and show it.
 */
public class TranslateViewPopWindow extends PopupWindow {

    Activity mContext;
    TextView tv_translate_title;
    TextView tv_translate_info;
    TextView tv_translate_content;
    TextView tv_translate_copy;
    TextView tv_translate_warn;
    ImageView iv_translate_close;
    ImageView iv_translate_copy;
    IUController iuController;
    String mpath;
    int pages;
    /**
     * Holds the selected text, possibly shortened to the length limit; this shortened copy is what
     * gets sent for translation.
     */
    String scource;

    /**
     * The string is the selected text and the page is the page number that the full-document
     * translation link uses.
     */
    public TranslateViewPopWindow(IUController controller, final Activity mContext, String string, int page) {
        super();
        scource = string;
        this.mContext = mContext;
        iuController = controller;
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.cajreader_view_translate, null);
        setContentView(inflate);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_translate_title = (TextView) inflate.findViewById(R.id.tv_translate_title);
        tv_translate_info = (TextView) inflate.findViewById(R.id.tv_translate_info);
        tv_translate_content = (TextView) inflate.findViewById(R.id.tv_translate_content);
        tv_translate_warn = (TextView) inflate.findViewById(R.id.tv_translate_warn);
        tv_translate_copy = (TextView) inflate.findViewById(R.id.tv_translate_copy);
        iv_translate_close = (ImageView) inflate.findViewById(R.id.iv_translate_close);

        tv_translate_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed empty content, for example before the translation arrives or after a
                // failed request, leaves the popup open and copies nothing.
                if (!TextUtils.isEmpty(tv_translate_content.getText().toString().trim())) {
                    ViewUtil.copyStr(mContext, tv_translate_content.getText().toString().trim());
                    dismiss();
                }
            }
        });
        iv_translate_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        iv_translate_copy = (ImageView) inflate.findViewById(R.id.iv_translate_copy);
        iv_translate_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tv_translate_content.getText().toString().trim())) {
                    // Unlike the text button above, this one copies through the local copyStr and
                    // shows a toast before dismissing.
                    copyStr(tv_translate_content.getText().toString().trim());
                    Toast.makeText(mContext, R.string.text_copytext_prompt, Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        });

        // The limit comes from the translation service when it is enabled, otherwise 600
        // characters.
        int Maxc = TranslateListener.isEnable() ? TranslateListener.getInstance().SupportTranslateNumber() : 600;
        // For example, a 750-character selection with a limit of 600 keeps the first 600
        // characters and shows the warning with its full-translation link.
        if (scource.length() > Maxc) {
            scource = scource.substring(0, Maxc);
            tv_translate_warn.setVisibility(View.VISIBLE);
            SpannableString spannableString = getSpannableString(mContext, page, Maxc);
            tv_translate_warn.setText(spannableString);
            // Without LinkMovementMethod the ClickableSpan in the warning text would not receive
            // taps.
            tv_translate_warn.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Count digits, latin letters and everything else to guess the translation direction
        int num = scource.length() - scource.replaceAll("\\d", "").length();
        // Example: "Hello 2024" has length 10, with num 4, en 5 and other 1 (the space), so other
        // > en is false and the English-to-Chinese label is chosen. Ties also pick that direction.
        int en = scource.length() - scource.replaceAll("[a-zA-Z]", "").length();
        int other = scource.length() - num - en;
        tv_translate_info.setText("自动检测：" + (other > en ? "中译英" : "英译中") + "");
        if (TranslateListener.getInstance() != null) {
            // The same other > en flag that picks the label is passed as the direction, so the
            // label and the request always agree.
            TranslateListener.getInstance().toTranslate(other > en, scource, new OnMyLoadListener<String>() {
                @Override
                public void OnLoadSucceeded(final String s) {
                    // The views are updated through runOnUiThread because the callback thread is
                    // not guaranteed to be the main thread.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_translate_content.setText(s);
                        }
                    });
                }

                // On failure nothing is shown and the content stays empty.
                @Override
                public void OnLoadFailed(String err) {
                }
            });
        }
    }

    /**
     * Builds the over-limit warning text with the limit number inserted, and makes its trailing
     * full-translation phrase a link.
     */
    private SpannableString getSpannableString(final Activity mContext, final int page, int Maxc) {
        String str = "划词翻译最多支持" + Maxc + "个字符，如需翻译更多，请使用全文翻译";
        SpannableString spannableString = new SpannableString(str);
        ClickableSpan clickspan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Full-document translation starts only when the listener exists and both it and
                // the controller allow it. It then gets the open document's path and the page
                // passed to the constructor.
                if (TranslateListener.getInstance() != null && TranslateListener.getInstance().canTranslateFile(mContext) && iuController.canTranslateFile())
                    TranslateListener.getInstance().toTranslateFile(CAJReaderManager.Instance().getCurOpenedHandle().getPathName(), page, mContext);
            }

            @Override
            public void updateDrawState(TextPaint p) {
                // Draws the link in a fixed blue without an underline, replacing ClickableSpan's
                // default link styling.
                p.setColor(Color.parseColor("#3172F5"));
                p.setUnderlineText(false);
            }
        };
        // The span runs from the first occurrence of the phrase to the end of the string; the
        // phrase ends the text, so exactly it becomes clickable.
        spannableString.setSpan(clickspan, spannableString.toString().indexOf("全文翻译"), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    //单元复制
    private boolean copyStr(String Str) {
        // Any failure while getting the clipboard or setting the clip yields false instead of an
        // exception.
        try {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", Str));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
