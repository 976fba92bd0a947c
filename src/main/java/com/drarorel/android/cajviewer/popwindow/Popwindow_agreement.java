/*
 * Shows a centered popup with the usage-agreement and privacy-policy text, where both document
 * titles are tinted clickable links, plus accept and refuse buttons. Accepting stores a true
 * consent flag and the agreement version from the app config, dismisses the popup and invokes
 * onSureClickListener. Refusing opens a confirmation dialog with three choices: continue with
 * basic features (consent stored as false), go back to the popup, or exit the app. The accept,
 * basic-features and exit paths all call onSureClickListener, so it must be set before any of them
 * is tapped.
 */
package com.drarorel.android.cajviewer.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.SplashActivity;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.config.ConfigApp;

import razerdp.basepopup.BasePopupWindow;

/**
 * 同意隐私和用户协议
 */
@Deprecated
public class Popwindow_agreement extends BasePopupWindow {

    /**
     * Callback run after the popup closes by accepting, choosing basic features or exiting; it is
     * always called with a null view, so it must not use its argument.
     */
    View.OnClickListener onSureClickListener;

    public Popwindow_agreement(Context context) {
        super(context);
        setContentView(R.layout.dialog_agreement_layout);
        setPopupGravity(Gravity.CENTER);
        TextView no = findViewById(R.id.no);
        TextView sure = findViewById(R.id.sure);
        TextView content = findViewById(R.id.content);
        String privacyinfo = "亲爱的用户，欢迎您信任并使用CAJViewer!\n" +
                "我们依据相关法律制定了《CAJViewer使用协议》及《CAJViewer隐私政策》"
                + "帮助您了解我们为您提供的服务、我们如何收集、使用、存储和共享您个人信息的情况，"
                + "以及您享有的权利，我们会严格按照相关法律法规要求，采取各种安全措施来保护您的个人信息。\n" +
                "请您仔细阅读并充分理解上述协议，"+
                "点击“我已阅读并同意”按钮，表示您已知情并同意上述协议和以下约定。\n" +
                "1、为了方便您阅读、管理本机所有的PDF、CAJ文件，我们会申请存储权限，管理本设备或任何已连接存储卷上的文件，包括读取、修改和删除。\n" +
                "2、如果您使用全文翻译或划词翻译功能，我们会申请网络权限，链接本地或无线网络。\n" +
                "3、在意见反馈中上传问题界面截图，或直接拍照上传，需要使用您的相机、相册权限，读取相册中存储的照片、拍摄照片。\n" +
                "4、为了保障软件的安全运行，我们会读取您的设备信息（IMEI/MAC/Android ID/IDFA/OAID/OpenUDID/GUID/SIM卡IMSI/ICCID）、网络信息。\n" +
                "5、我们尊重您的选择权，您可以管理您的授权，我们也为您提供各种投诉渠道。";
        SpannableString spannableString = new SpannableString(privacyinfo);

        // Index 1 gives the usage-agreement title and index 0 the privacy title; each must appear
        // verbatim in privacyinfo, because a missing title makes indexOf return -1 and setSpan
        // below throws on the negative start.
        String usepro = SplashActivity.getTitleUrl(1);
        String privacy = SplashActivity.getTitleUrl(0);
        //使用协议
        int begin1 = spannableString.toString().indexOf(usepro);
        // First and last occurrence of each title are linked; if a title appears once, both
        // offsets are equal and the same range is spanned twice, and any occurrence between the
        // first and last stays plain.
        int begin2 = spannableString.toString().lastIndexOf(usepro);
        //隐私协议
        int begin3 = spannableString.toString().indexOf(privacy);
        int begin4 = spannableString.toString().lastIndexOf(privacy);
        // Each range gets its own clickable span built for the matching index, so tapping either
        // occurrence of a title opens that same document.
        spannableString.setSpan(SplashActivity.getClickableSpan(context, 1), begin1, usepro.length() + begin1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(SplashActivity.getClickableSpan(context, 1), begin2, usepro.length() + begin2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(SplashActivity.getClickableSpan(context, 0), begin3, privacy.length() + begin3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(SplashActivity.getClickableSpan(context, 0), begin4, privacy.length() + begin4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(context, com.drarorel.daynighttheme.R.color.tinkcolor));
        // CharacterStyle.wrap gives every range a distinct span object; setting the same span
        // object twice would move it to the second range instead of coloring both.
        spannableString.setSpan(CharacterStyle.wrap(foregroundColorSpan1), begin1, usepro.length() + begin1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(CharacterStyle.wrap(foregroundColorSpan1), begin2, usepro.length() + begin2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(context, com.drarorel.daynighttheme.R.color.tinkcolor));
        spannableString.setSpan(CharacterStyle.wrap(foregroundColorSpan2), begin3, privacy.length() + begin3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(CharacterStyle.wrap(foregroundColorSpan2), begin4, privacy.length() + begin4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        content.setText(spannableString);
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the titles are
        // colored but do nothing when tapped.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        //拒绝
        no.setOnClickListener(view -> {
            // Refusing does not close the popup itself; the dialog buttons decide what happens
            // next.
            new AlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("您需要同意后才能继续使用CAJViewer")
                    .setNegativeButton("使用基础功能", (dialogInterface, i) -> {
                        // Basic mode closes the popup and the dialog, stores KEY_PRI as false, and
                        // then continues through the same callback as accepting.
                        dismiss();
                        dialogInterface.dismiss();
                        SPUtil.getInstance().putBoolean("KEY_PRI", false);
                        onSureClickListener.onClick(null);
                    })
                    .setPositiveButton("同意并使用完整服务", (dialogInterface, i) -> {
                        // Only the dialog closes here, leaving the agreement popup on screen so
                        // the user can press its accept button.
                        dialogInterface.dismiss();
                    })
                    .setNeutralButton("退出", (dialogInterface, i) -> {
                        // The exit path still runs the callback before finishing; the cast below
                        // requires the constructor's context to be an Activity, otherwise a
                        // ClassCastException is thrown.
                        dialogInterface.dismiss();
                        dismiss();
                        onSureClickListener.onClick(null);
                        ((Activity) context).finish();
                        AppUtils.exitApp();
                    })
                    .create()
                    .show();
        });
        //同意
        sure.setOnClickListener(view -> {
            // Stores consent together with the current agreement version from the config;
            // getDicConfigBean() and getOtherconfig() must both be non-null here.
            SPUtil.getInstance().putBoolean("KEY_PRI", true);
            SPUtil.getInstance().putInt("KEY_PRIVACYAGREEMENT", ConfigApp.getDicConfigBean().getOtherconfig().useragreementversion);
            dismiss();
            onSureClickListener.onClick(null);
        });
    }
}
