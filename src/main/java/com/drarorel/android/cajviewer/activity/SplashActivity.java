/*
 * Shows a launch screen that loads the cached app configuration, starts background file work and
 * then, depending on stored consent flags, either waits three seconds or shows a blocking consent
 * dialog. onCreate sets the order: configuration is loaded first because the dialog's link
 * addresses and the agreement-version write read it, and third-party SDKs start only once full
 * consent is recorded. Consent lives in two SPUtil booleans: KEY_PRI for full consent and
 * KEY_PRI_JISHU for basic mode. Every route out of the splash goes through mHandler, which picks
 * the next activity and finishes this one. The dialog and link helpers are static and take their
 * context as a parameter.
 */
package com.drarorel.android.cajviewer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.RomUtils;
import com.drarorel.android.cajreader.utils.SharedPreferencesUtils;
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.bean.CnkiUserInfo;
import com.drarorel.android.cajviewer.bean.ThirdCnkiUserInfo;
import com.drarorel.android.cajviewer.cajlib.util.CajPermissionUtils;
import com.drarorel.android.cajviewer.cajlib.util.GsonUtils;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.ConfigBean;
import com.drarorel.android.cajviewer.popwindow.Popwindow_SelectAllAction_Bottom;
import com.drarorel.android.cajviewer.server.FileObserverThread;
import com.drarorel.android.cajviewer.task.FileTask;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.drarorel.android.cajviewer.utils.DarkModeUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.huiweiaccount.HuaweiFileCloudViewModel;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.MyLogUtils;
import com.mob.MobSDK;
import com.taobao.sophix.SophixManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;

public class SplashActivity extends AppCompatActivity {
    /**
     * Any message, whatever its what value, triggers navigation. A stored SP_READMODEL of 0 opens
     * MainActivity and any other value opens PageRender_Pad. The splash then finishes, so Back
     * does not return to it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            Intent intent;
            intent = new Intent(SplashActivity.this, SPUtil.getInstance().getInt("SP_READMODEL") == 0 ? MainActivity.class : PageRender_Pad.class);
            startActivity(intent);
            SplashActivity.this.finish();
        }
    };
    /**
     * Assigned in onCreate only after getDicConfig runs, so getChannelName returns null if it is
     * called before that point.
     */
    Context mContext;

    /**
     * 获取当前渠道名
     *
     * @return 当前渠道名
     */
    public String getChannelName() {
        if (mContext == null) {
            return null;
        }
        // Reads the channel from application-level meta-data. If metaData exists but has no
        // UMENG_CHANNEL_VALUE entry, String.valueOf(null) yields the text "null" rather than null.
        // Any lookup failure is printed and leaves null.
        String channelName = null;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            if (packageManager != null) {
                //注意此处为ApplicationInfo 而不是 ActivityInfo,因为友盟设置的meta-data是在application标签中，而不是某activity标签中，所以用ApplicationInfo
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL_VALUE"));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelName;
    }

    /**
     * Reads a system property by reflection on the hidden SystemProperties class. Any failure,
     * including a missing class or method, is swallowed and the caller's default is returned, so
     * this never throws.
     */
    public static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Throwable e) {
        }
        return value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the hot-patch manager to check for and load a new patch before any other setup.
        SophixManager.getInstance().queryAndLoadNewPatch();
        // When MainActivity.isVivoPad is set, a device that fails the RomUtils ROM check is closed
        // and the process is terminated at once, so nothing below runs.
        if (MainActivity.isVivoPad) {
            //判断vivo渠道，是否是vivo手机
            if (!RomUtils.isVivo()) {
                finish();
                System.exit(0);
            }
        }
        //非平板固定竖屏
        if (!DeviceUtils.isTablet()) {
            // Phones are locked to portrait; tablets keep whatever orientation the system chooses.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        DarkModeUtils.init(getApplication());
        setContentView(R.layout.activity_splash);
        ImageView ima_logo = findViewById(R.id.ima_logo);
        // Picks the logo variant from the current dark-mode state, using the dark logo when dark
        // mode is on.
        ima_logo.setImageDrawable(getResources().getDrawable(DarkModeUtils.isDarkMode(this) ? R.mipmap.icon_setting_logo_black : R.mipmap.icon_setting_logo));
        // Configuration must be loaded before the consent dialog can appear, because the dialog's
        // agreement version and link addresses come from ConfigApp.
        getDicConfig();
        mContext = this;
        ImmersionBar.with(this)
                .transparentStatusBar()
                .fullScreen(true)
                .init();
        // Prepares the HTML files on a pool thread so the splash screen is not blocked.
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                CajFileUtils.initHtmlFile();
            }
        });
        // On a first launch this does nothing; it starts the SDKs only when full consent was
        // stored earlier.
        initSdk();

        // The dialog appears only when neither consent flag is stored. Accepting stores KEY_PRI
        // before the callback runs, so the second initSdk call starts the SDKs; choosing basic
        // mode skips them. Both choices leave with no delay, while a returning user sees the
        // splash for 3000 ms.
        if (!isAgressPri() && !isAgressPri_JICHU()) {
            showAlterDialog(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initSdk();
                    mHandler.sendEmptyMessageDelayed(0, 0);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.sendEmptyMessageDelayed(0, 0);
                }
            });
        } else {
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
        //获取当前是否有保存的账号信息
        if (CnkiUserUtils.getSpCnkiUserInfo() != null) {
            CnkiUserInfo cnkiUserInfo = CnkiUserUtils.getSpCnkiUserInfo();
            if (cnkiUserInfo.loginType == 0) {
                CnkiUserUtils.toLoginUserNameAndPassWord(cnkiUserInfo.username, cnkiUserInfo.password, null, null);
            } else {
                ThirdCnkiUserInfo tci = new ThirdCnkiUserInfo();
                tci.icon = cnkiUserInfo.icon;
                tci.openid = cnkiUserInfo.openid;
                tci.nickname = cnkiUserInfo.nickname;
                tci.unionid = cnkiUserInfo.unionid;
                tci.loginType = cnkiUserInfo.loginType;
                CnkiUserUtils.toLoginFromThird(this, tci, null, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed message, so a splash destroyed during the 3000 ms wait does
        // not start the next activity afterwards.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 当前是否竖屏
     */
    public boolean isScreenOriatationPortrait(Context context) {
        // Returns true only for ORIENTATION_PORTRAIT; landscape and undefined orientations both
        // give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void getDicConfig() {
        // Uses the JSON cached under SP_CONFIG when present; an empty or missing string falls back
        // to ConfigApp.getDicConfigBean with nothing restored. Either way doconfig then reads the
        // bean, so it must be non-null and have a filefilter section.
        String str = SharedPreferencesUtils.getStr(SP_CONFIG);
        if (TextUtils.isEmpty(str)) {
            MyLogUtils.log("sp配置无数据");
            ConfigApp.getDicConfigBean();
        } else {
            MyLogUtils.log("sp配置有数据");
            ConfigApp.setDicConfigBean(GsonUtils.fromJson(str, ConfigBean.class));
        }
        doconfig();
    }

    private static void doconfig() {
        CajFileUtils.initFolderConfig();
        // Copies the configured maximum download and upload sizes into the cloud view model's
        // static limits.
        HuaweiFileCloudViewModel.DIRECT_DOWNLOAD_MAX_SIZE = ConfigApp.getDicConfigBean().getFilefilter().getMaxdownloadsize();
        HuaweiFileCloudViewModel.DIRECT_UPLOAD_MAX_SIZE = ConfigApp.getDicConfigBean().getFilefilter().getMaxuploadsize();
        Popwindow_SelectAllAction_Bottom.initAction();
        // The storage permission check runs later as a task posted to App.handler. With
        // permission, FileTask runs on the pool and the file observer service starts; without it,
        // only a log line is written and nothing here retries.
        App.handler.post(new Runnable() {
            @Override
            public void run() {
                if (CajPermissionUtils.isHaveSDPermission(App.getInstance())) {
                    MyLogUtils.log("splash 有权限");
                    ThreadPoolExecutorUtil.doRunnable(new FileTask());
                    FileObserverThread.startService(App.getInstance());
                } else {
                    MyLogUtils.log("splash 无权限");
                }
            }
        });
    }

    /**
     * Set to true when the user accepts the full agreement.
     */
    public static final String KEY_PRI = "KEY_PRI";
    /**
     * Holds the agreement version, taken from otherconfig.useragreementversion, that the user
     * accepted.
     */
    public static final String KEY_PRIVACYAGREEMENT = "KEY_PRIVACYAGREEMENT";
    public static final String KEY_PRI_JISHU = "KEY_PRI_JISHU";//基础版标识

    /**
     * The one-listener form passes an empty basic-mode callback. Choosing basic mode still stores
     * KEY_PRI_JISHU and closes both dialogs, but triggers nothing more.
     */
    public static void showAlterDialog(Context mContext, View.OnClickListener onSureClickListener) {

        showAlterDialog(mContext, onSureClickListener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private static final String SP_CONFIG = "SP_CONFIG";

    public static void showAlterDialog(Context mContext, View.OnClickListener onSureClickListener, View.OnClickListener onjichuClickListener) {
        // Builds a dialog that neither Back nor an outside touch can close, so the user must pick
        // one of its buttons.
        final View view = View.inflate(mContext, R.layout.dialog_agreement_layout, null);
        final Dialog dialog = new Dialog(mContext, R.style.custdialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView content, no, sure;
        no = view.findViewById(R.id.no);
        sure = view.findViewById(R.id.sure);
        content = view.findViewById(R.id.content);
        String contentString = "欢迎使用CAJViewer! \n" +
                "使用CAJViewer需要您的设备联网，可能会产生数据或WLAN流量，流量费用详情请参照当地运营商收费标准。\n" +
                "1、为了方便您阅读、管理本机所有的PDF、CAJ文件，我们会申请存储权限，管理本设备或任何已连接存储卷上的文件，包括读取、修改和删除。\n" +
                "2、在意见反馈中上传问题界面截图，或直接拍照上传，需要使用您的相机、相册权限，读取相册中存储的照片、拍摄照片。\n" +
                "3、为了保障软件打安全运行，我们会读取您的设备设备信息（IMEI/MAC/Android ID/IDFA/OAID/OpenUDID/GUID/SIM卡IMSI/ICCID）、网络信息。\n" +
                "4、我们尊重您的选择权，您可以管理您的授权，我们也为您提供各种投诉渠道。\n" +
                "我们依据相关法律制定了《CAJViewer使用协议》及《CAJViewer隐私政策》帮助您了解我们为您提供的服务、我们如何收集、使用、存储和共享您个人信息的情况，以及您享有的权利，我们会严格按照相关法律法规要求，采取各种安全措施来保护您的个人信息。\n" +
                "请您仔细阅读并充分理解上述协议，点击“我已阅读并同意”按钮，表示您已知情并同意上述协议和约定。";
        // Each title returned by getTitleUrl must occur in contentString; a missing title would
        // give index -1 and setSpan would throw. indexOf and lastIndexOf mark the first and last
        // occurrences, which are the same range when a title appears only once.
        SpannableString spannableString = new SpannableString(contentString);
        String ysbl_url = getTitleUrl(1);
        String zybl_url = getTitleUrl(0);
        int ysblindex = spannableString.toString().indexOf(ysbl_url);
        int ysblindex2 = spannableString.toString().lastIndexOf(ysbl_url);
        int zyblindex = spannableString.toString().indexOf(zybl_url);
        int zyblindex_2 = spannableString.toString().lastIndexOf(zybl_url);
        // Type 1 spans open the user agreement and type 0 spans open the privacy policy, matching
        // the codes used by getUrl and getTitleUrl.
        spannableString.setSpan(getClickableSpan(mContext, 1), ysblindex, ysblindex + ysbl_url.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(getClickableSpan(mContext, 1), ysblindex2, ysblindex2 + ysbl_url.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(getClickableSpan(mContext, 0), zyblindex, zyblindex + zybl_url.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(getClickableSpan(mContext, 0), zyblindex_2, zyblindex_2 + zybl_url.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The tint colour is also applied as a wrapped foreground span, on top of the colour the
        // clickable spans set themselves.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, com.drarorel.daynighttheme.R.color.tinkcolor));
        spannableString.setSpan(CharacterStyle.wrap(foregroundColorSpan), ysblindex, ysblindex + ysbl_url.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(CharacterStyle.wrap(foregroundColorSpan), ysblindex2, ysblindex2 + ysbl_url.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan_zybl = new ForegroundColorSpan(ContextCompat.getColor(mContext, com.drarorel.daynighttheme.R.color.tinkcolor));
        spannableString.setSpan(CharacterStyle.wrap(foregroundColorSpan_zybl), zyblindex, zyblindex + zybl_url.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(CharacterStyle.wrap(foregroundColorSpan_zybl), zyblindex_2, zyblindex_2 + zybl_url.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        content.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not pass taps through to the clickable
        // spans.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Declining does not close the main dialog. It stacks a second dialog that offers exit,
        // basic mode or going back.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                View view1 = View.inflate(mContext, R.layout.dialog_agreement_layout_noagree, null);
                Dialog dialog1 = new Dialog(mContext, R.style.custdialog);
                dialog1.setContentView(view1);
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.setCancelable(false);
                dialog1.show();
                view1.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exiting casts the context to Activity, so callers must pass an Activity
                        // here or this click throws ClassCastException.
                        dialog1.dismiss();
                        dialog.dismiss();
                        ((Activity) mContext).finish();
                        AppUtils.exitApp();
                    }
                });
                view1.findViewById(R.id.jichu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Basic mode records KEY_PRI_JISHU and leaves KEY_PRI unset, so initSdk
                        // keeps the SDKs off. It then hands control to the caller's basic
                        // callback.
                        dialog.dismiss();
                        dialog1.dismiss();
                        SPUtil.getInstance().putBoolean(KEY_PRI_JISHU, true);
                        onjichuClickListener.onClick(null);
                    }
                });
                view1.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the second dialog closes, returning the user to the still-open
                        // agreement dialog.
                        dialog1.dismiss();
                    }
                });
                //自适应对话框大小
                WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
                // Sizes the dialog to its content and centres it on screen.
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                Window window = dialog1.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setAttributes(lp);
                dialog1.show();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that arrives after the dialog has already been dismissed.
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                {
                    // Both values are written before the callback runs, so the callback can rely
                    // on isAgressPri returning true. Reading useragreementversion requires the
                    // configuration to be loaded.
                    SPUtil.getInstance().putBoolean(KEY_PRI, true);
                    SPUtil.getInstance().putInt(KEY_PRIVACYAGREEMENT, ConfigApp.getDicConfigBean().getOtherconfig().useragreementversion);
                    dialog.dismiss();
                    onSureClickListener.onClick(null);
                }
            }
        });
        //自适应对话框大小
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
    }

    public static String getUrl(int type) {
        // Type 0 gives the privacy policy, 1 the user agreement and any other value the SDK list.
        // An empty configured address falls back to the built-in default page.
        if (type == 0) {
            return TextUtils.isEmpty(ConfigApp.getDicConfigBean().getOtherconfig().privacypolicies) ? "https://docs.example/protocol/privacyAgreement.html"
                    : ConfigApp.getDicConfigBean().getOtherconfig().privacypolicies;
        } else if (type == 1) {
            return TextUtils.isEmpty(ConfigApp.getDicConfigBean().getOtherconfig().useragreement) ? "https://docs.example/protocol/UseAgreement.html"
                    : ConfigApp.getDicConfigBean().getOtherconfig().useragreement;
        } else {
            return TextUtils.isEmpty(ConfigApp.getDicConfigBean().getOtherconfig().sdklisturl) ? "https://docs.example/protocol/thirdSDKList.html"
                    : ConfigApp.getDicConfigBean().getOtherconfig().sdklisturl;
        }
    }

    public static String getTitleUrl(int type) {
        // Returns the bracketed title for the same type codes as getUrl. The dialog uses these
        // exact strings both to find the link text and as the web page title.
        if (type == 1) {
            return "《CAJViewer使用协议》";
        } else if (type == 0) {
            return "《CAJViewer隐私政策》";
        } else {
            return "《CAJViewer sdk列表》";
        }
    }

    public static ClickableSpan getClickableSpan(Context mContext, int type) {
        // For example, type 0 opens WebViewActivity with the privacy policy address and its title
        // as the url and title extras.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", getUrl(type));
                intent.putExtra("title", getTitleUrl(type));
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the tint colour with no underline.
                ds.setColor(ContextCompat.getColor(mContext, com.drarorel.daynighttheme.R.color.tinkcolor));
                ds.setUnderlineText(false);
            }
        };
        return clickableSpan;
    }

    public static boolean isAgressPri() {
        // Both consent checks default to false, so a fresh install has neither flag and sees the
        // dialog.
        return SPUtil.getInstance().getBoolean(KEY_PRI, false);
    }

    public static boolean isAgressPri_JICHU() {
        return SPUtil.getInstance().getBoolean(KEY_PRI_JISHU, false);
    }

    private void initSdk() {
        if (isAgressPri()) {
            // Runs only after full consent: it reports the grant to the analytics and sharing SDKs
            // and starts crash reporting. Basic mode never reaches these calls.
            UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            UmengUtils.Init();
            MobSDK.submitPolicyGrantResult(true, null);
        }
    }
}
