package com.drarorel.android.cajviewer.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.drarorel.android.cajviewer.AppRun.settle;
import static com.drarorel.android.cajviewer.AppRun.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.cajviewer.AppRun;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.bean.CnkiUserInfo;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.OtherConfigBean;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.drarorel.android.cajviewer.utils.DarkModeUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import standin.FeedbackService;
import standin.StandInServer;

/** Settings, about / update, feedback, web page and debounced taps, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SettingsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        CnkiUserUtils.setCnkiUserInfo(null);
        // utilcode gets this run's application (its provider's job)
        Utils.init((Application) AppRun.app());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("cajviewer.pick.image");
        DarkModeUtils.applySystemMode(AppRun.app());
    }

    @Test
    public void settingRowsOpenPermissionsClearTheCacheAndLogOut() throws IOException {
        File cache = AppRun.app().getExternalCacheDir();
        Files.write(new File(cache, "shared.pdf").toPath(), new byte[2048]);
        server.account.addUser("zhangsan", "abc12345", null, null);
        CnkiUserUtils.setCnkiUserInfo(new CnkiUserInfo("zhangsan", "abc12345")); // logged in on an earlier run
        MainActivity main = mineTab();
        SettingActivity settings = open(main, "设置", SettingActivity.class);

        PremissionActivity permissions = open(settings, "权限管理", PremissionActivity.class);
        AppRun.tapText(permissions, "存储");
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(permissions).getNextStartedActivity().getAction());

        TextView cacheSize = ((View) AppRun.findByText(settings.getWindow().getDecorView(), "清除缓存").getParent()).findViewById(R.id.tv_settingac_info);
        assertNotEquals("0Byte", cacheSize.getText().toString());
        AppRun.tapText(settings, "清除缓存");
        AppRun.findByText(popup("确定清除缓存吗？"), "确定").performClick();
        AppRun.idleFor(1000);
        assertEquals("0Byte", cacheSize.getText().toString());
        assertEquals(0, cache.list().length);

        open(settings, "注销账号", DerRegisterActivity.class);
        settings.findViewById(R.id.bt_loginout).performClick();
        AppRun.idle();
        assertFalse(CnkiUserUtils.isCnkiLogined());
        assertTrue(settings.isFinishing());
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tv_setting)).getText().toString());
    }

    @Test
    public void darkModeRelaunchesTheAppInThatModeAndBack() {
        Activity main = chooseMode(mineTab(), "跟随系统", "深色模式");
        assertEquals(2, SPUtil.getInstance().getInt("SP_UIMODEL"));
        assertTrue(isNight(main));
        main = chooseMode(main, "深色模式", "浅色模式");
        assertEquals(1, SPUtil.getInstance().getInt("SP_UIMODEL"));
        assertFalse(isNight(main));
    }

    @Test
    public void updateCheckSaysLatestOrDownloadsTheNewerApkForInstalling() throws IOException {
        AboutActivity about = open(mineTab(), "关于", AboutActivity.class);
        server.update.publish(1, 0, "", new byte[0]); // the installed versionCode
        AppRun.tapText(about, "版本");
        until(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        byte[] apk = "apk of version 2".getBytes();
        server.update.publish(2, 0, "修复了已知问题", apk);
        AppRun.tapText(about, "版本");
        until(() -> AppRun.dialog() != null);
        ((AlertDialog) AppRun.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (InputStream in = about.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    public void aboutPagesOpenInTheWebViewWhoseBridgeAnswersOnlyTheAppsOwnPages() throws Exception {
        AboutActivity about = open(mineTab(), "关于", AboutActivity.class);
        OtherConfigBean config = ConfigApp.getDicConfigBean().getOtherconfig();
        String[][] pages = {{"隐私政策", config.privacypolicies}, {"用户协议", config.useragreement}, {"第三方SDK列表", config.sdklisturl}};
        WebViewActivity web = null;
        for (String[] page : pages) {
            web = open(about, page[0], WebViewActivity.class);
            assertEquals(page[1], shadowOf((WebView) web.findViewById(R.id.translate_webview)).getLastLoadedUrl());
            assertEquals(page[0], web.tv_listnum.getText().toString());
        }
        WebView view = web.findViewById(R.id.translate_webview);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://docs.example/protocol/more.html");
        assertEquals("https://docs.example/protocol/more.html", shadowOf(view).getLastLoadedUrl());

        // an outside page reaches nothing through the bridge: no export, no sign-in, the page stays
        Object bridge = shadowOf(view).getJavascriptInterface("cajandroid");
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://docs.example/protocol/more.html", null);
        ShadowToast.reset();
        for (String export : new String[]{"savetxt", "savepdf"}) bridge.getClass().getMethod(export).invoke(bridge);
        bridge.getClass().getMethod("getmycode", String.class).invoke(bridge, "{\"access_token\":\"at1\",\"refresh_token\":\"rt1\"}");
        AppRun.idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(web.isFinishing());
        assertFalse(SPUtil.getInstance().getString("HuaWeiWebResponse").contains("at1"));
        // the app's own page (a translation file) reaches the translation export (no translation here)
        shadowOf(view).getWebViewClient().onPageStarted(view, "file:///translate/compare.html", null);
        for (String export : new String[]{"savetxt", "savepdf"}) {
            ShadowToast.reset();
            bridge.getClass().getMethod(export).invoke(bridge);
            AppRun.idle();
            assertEquals("翻译文件缺失", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void feedbackWithTwoImagesReachesTheServerButNotWithoutContent() throws IOException {
        File small = image("small.png", 64);
        File large = image("large.png", 900); // over Luban's 500 KB: compressed before upload
        System.setProperty("cajviewer.pick.image", small + File.pathSeparator + large);
        FeedbackActivity feedback = open(mineTab(), "意见反馈", FeedbackActivity.class);
        AppRun.tapText(feedback, "体验问题");
        RecyclerView photos = feedback.findViewById(R.id.gridview_feed_back_addphoto);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.idle();
        assertEquals(3, photos.getAdapter().getItemCount()); // two images and the add cell

        tapDebounced(feedback, R.id.bt_feedback_commit);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_contact_feedback)).setText("打开大文件时很慢");
        ((EditText) feedback.findViewById(R.id.et_phone_feedback)).setText("13800001111");
        tapDebounced(feedback, R.id.bt_feedback_commit);
        until(() -> feedback.isFinishing());

        assertEquals("反馈成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
        List<JsonObject> received = server.feedback.feedbacks();
        assertEquals(1, received.size());
        JsonObject sent = received.get(0);
        assertEquals(2, sent.get("type").getAsInt());
        assertEquals("打开大文件时很慢", sent.get("content").getAsString());
        assertEquals("13800001111", sent.get("contact").getAsString());
        assertEquals("", sent.get("imageid3").getAsString());
        List<Long> sizes = new ArrayList<>();
        for (String key : new String[]{"imageid1", "imageid2"}) {
            FeedbackService.Image image = server.feedback.images().get(sent.get(key).getAsString());
            assertEquals("feedback", image.module);
            sizes.add((long) image.bytes.length);
        }
        assertTrue(sizes.contains(small.length())); // under 500 KB: sent as it is
        assertTrue(Collections.max(sizes) < large.length());
    }

    @Test
    public void doubleTapOnLogInSendsOneRequest() {
        server.account.addUser("wangwu88", "abc12345", null, null);
        CnkiLoginActivity login = open(mineTab(), "登录/注册", CnkiLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_username)).setText("wangwu88");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("abc99999");
        ((CheckBox) login.findViewById(R.id.cb_cnkilogin_useagreement)).setChecked(true);
        View button = login.findViewById(R.id.bt_login);
        button.performClick();
        button.performClick();
        settle();
        assertEquals(1, server.calls("/cajms/user/login").size());
        tapDebounced(login, R.id.bt_login);
        assertEquals(2, server.calls("/cajms/user/login").size());
    }

    private static MainActivity mineTab() {
        MainActivity main = AppRun.startMain().get();
        AppRun.tapText(main, "我的");
        return main;
    }

    /** Settings → the mode row (showing label) → choose mode → sure; returns the relaunched app's Mine tab. */
    private static Activity chooseMode(Activity main, String label, String mode) {
        SettingActivity settings = open(main, "设置", SettingActivity.class);
        AppRun.tapText(settings, label);
        View content = (View) AppRun.findByText(popup("深色模式"), "深色模式").getParent();
        AppRun.findByText(content.findViewById(R.id.rg_dartandlight), mode).performClick();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() { // the relaunch ends the process; the test's goes on
            @Override public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override public void checkPermission(Permission perm) {
            }
        });
        try {
            AppRun.findByText(content, "确定").performClick();
            throw new AssertionError("the app did not restart");
        } catch (SecurityException ended) {
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            System.setSecurityManager(before);
        }
        Intent relaunch = shadowOf((Application) AppRun.app()).getNextStartedActivity();
        assertEquals(AppRun.launcherIntent().getComponent(), relaunch.getComponent());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        ShadowProcess.clearKilledProcesses();
        return mineTab();
    }

    private static boolean isNight(Activity a) {
        return (a.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The root of the topmost window (popups included) that shows this text. */
    private static View popup(String text) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (AppRun.findByText(roots.get(i), text) != null) return roots.get(i);
        }
        throw new AssertionError("no window shows \"" + text + "\"");
    }

    /** A PNG of noise, side x side pixels. */
    private static File image(String name, int side) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        int[] pixels = new Random(side).ints(side * side).map(c -> c | 0xFF000000).toArray();
        bitmap.setPixels(pixels, 0, side, 0, 0, side, side);
        File file = new File(AppRun.app().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static <T extends Activity> T open(Activity from, String text, Class<T> cls) {
        AppRun.tapText(from, text);
        return AppRun.next(from, cls).get();
    }

    /** A tap after a user's pause longer than the debounce interval, and its replies. */
    private static void tapDebounced(Activity a, int id) {
        AppRun.idleFor(1600);
        a.findViewById(id).performClick();
        settle();
    }


}
