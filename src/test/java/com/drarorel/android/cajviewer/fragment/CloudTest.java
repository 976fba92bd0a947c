package com.drarorel.android.cajviewer.fragment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajviewer.AppRun;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.HuaWeiFileCloudActivity;
import com.drarorel.android.cajviewer.activity.MainActivity;
import com.drarorel.android.cajviewer.activity.SearchFileActivity;
import com.drarorel.android.cajviewer.activity.WebViewActivity;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.view.SearchView;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.drarorel.huiweiaccount.CredentialManager;
import com.drarorel.huiweiaccount.HuaweiAccessViewModel;
import com.drarorel.huiweiaccount.HuaweiFileCloudViewModel;
import com.drarorel.huiweiaccount.IUrl;
import com.huawei.cloud.base.auth.DriveCredential;
import com.huawei.cloud.base.http.InputStreamContent;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The cloud-drive jobs from the launcher: web sign-in on the stand-in server, files on the drive stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    private static final String FOLDER = "application/vnd.huawei-apps.folder";
    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        System.setProperty("cajviewer.drive.root", server.dataDir().getPath());
        AuthAccountUtils.doLoginOut();
        HuaweiFileCloudViewModel.DEFAULT_FOLDER_ID = "";
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("cajviewer.drive.root");
    }

    @Test
    public void signInShowsUserAndQuotaRefreshesAfterAnHourAndSignsOut() throws Exception {
        server.cloud.displayName = "张三";
        put("a.pdf", "root", new byte[2048]);
        signIn();
        assertEquals("张三", AuthAccountUtils.getHuaWeiCloudUserInfoResponse().getUser().getDisplayName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_cloudfragment_userphoto).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bt_cloudfragment_login).getVisibility());
        tap(main.findViewById(R.id.tv_cloudfragment_huaweiyunpan));
        until(() -> popup(R.id.tv_popwindow_cloud_space) != null);
        assertEquals("2K / 5G", ((TextView) popup(R.id.tv_popwindow_cloud_space)).getText().toString());

        // back within the hour nothing is renewed; after it, the token is
        String old = AuthAccountUtils.getWebResponse().getAccess_token();
        SPUtil.getInstance().putLong(BaseActivity.lasttime, System.currentTimeMillis() - 600_000);
        controller.pause().resume();
        settle();
        assertEquals(old, AuthAccountUtils.getWebResponse().getAccess_token());
        server.cloud.expireAccessTokens();
        SPUtil.getInstance().putLong(BaseActivity.lasttime, System.currentTimeMillis() - 3_700_000);
        controller.pause().resume();
        until(() -> !old.equals(CredentialManager.getInstance().getCredential().getAccessToken()));
        String fresh = AuthAccountUtils.getWebResponse().getAccess_token();
        assertEquals(fresh, CredentialManager.getInstance().getCredential().getAccessToken());
        assertEquals(fresh, HuaweiAccessViewModel.refreshAT.refreshToken());
        assertEquals(server.cloud.unionId, server.cloud.userOf(fresh));

        tap(main.findViewById(R.id.iv_cloudfragment_userphoto));
        tap((View) popup(R.id.sdsdsdsd).getParent());
        until(() -> !AuthAccountUtils.isLogined());
        assertEquals(main.getString(com.drarorel.daynighttheme.R.string.loginout_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bt_cloudfragment_login).getVisibility());
        assertEquals("", SPUtil.getInstance().getString("HuaWeiWebResponse"));
        assertNull(server.cloud.userOf(fresh));
    }

    @Test
    public void uploadAtTheTopBrowseAFolderAndSearchByName() throws Exception {
        String folder = put("论文", "root", null).getId();
        put("a.pdf", "root", pdf());
        put("b.pdf", folder, pdf());
        signIn();
        until(() -> texts(main).contains("a.pdf"));
        assertTrue(texts(main).contains("论文"));
        assertFalse(texts(main).contains("b.pdf"));

        java.io.File big = new java.io.File(main.getExternalFilesDir(null), "big.pdf");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(HuaweiFileCloudViewModel.DIRECT_UPLOAD_MAX_SIZE + 1);
        }
        pick(big);
        assertEquals(main.getString(com.drarorel.daynighttheme.R.string.text_upload_cant_20m), ShadowToast.getTextOfLatestToast());
        java.io.File small = new java.io.File(main.getExternalFilesDir(null), "c.pdf");
        Files.write(small.toPath(), pdf());
        pick(small);
        until(() -> texts(main).contains("c.pdf"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, drive().files().list().setQueryParam("'root' in parentFolder").execute().getFiles().size());

        AppRun.tapText(main, "论文");
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        HuaWeiFileCloudActivity inFolder = AppRun.next(main, HuaWeiFileCloudActivity.class).get();
        until(() -> texts(inFolder).contains("b.pdf"));
        assertFalse(texts(inFolder).contains("c.pdf"));

        tap(main.findViewById(R.id.et_cloud_search));
        SearchFileActivity search = AppRun.next(main, SearchFileActivity.class).get();
        TextView box = ((SearchView) search.findViewById(R.id.search_searchview)).getmEditText();
        box.setText("b.p");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> texts(search).contains("b.pdf"));
        assertFalse(texts(search).contains("a.pdf"));
    }

    @Test
    public void openDownloadsTheFileWithItsNotesAndDeleteTakesTheNotesToo() throws Exception {
        byte[] pdf = pdf();
        File a = put("a.pdf", "root", pdf);
        put(a.getId() + ".xml", "applicationData", "<notes/>".getBytes(UTF_8));
        signIn();
        until(() -> texts(main).contains("a.pdf"));

        AppRun.tapText(main, "a.pdf");
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(PageRender.class.getName(), reader.getComponent().getClassName());
        String dir = CAJManager.getInstance().getDownloadPath();
        assertArrayEquals(pdf, Files.readAllBytes(new java.io.File(dir, "a.pdf").toPath()));
        assertEquals(dir + "/a.pdf.xml", reader.getStringExtra("NotePath"));
        assertEquals("<notes/>", new String(Files.readAllBytes(new java.io.File(dir, "a.pdf.xml").toPath()), UTF_8));

        // save as: the document picked gets the file and the notes come along under its name
        java.io.File saved = new java.io.File(main.getExternalFilesDir(null), "saved.pdf");
        action("a.pdf", "Save as");
        Intent create = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        shadowOf(main).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        until(() -> new java.io.File(dir, "saved.pdf.xml").exists());
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));

        action("a.pdf", "Delete");
        until(() -> !texts(main).contains("a.pdf") && appData().isEmpty());
        assertTrue(drive().files().list().execute().getFiles().isEmpty());
    }

    /** Cloud tab → 登录 → the sign-in page (the page's part played here) → back in the tab, signed in. */
    private void signIn() throws Exception {
        controller = AppRun.startMain();
        main = controller.get();
        AppRun.tapText(main, "云文档");
        tap(main.findViewById(R.id.bt_cloudfragment_login));
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).clearNextStartedActivities();
        WebViewActivity web = AppRun.start(WebViewActivity.class, login).get();
        WebView view = web.findViewById(R.id.translate_webview);
        ShadowWebView page = shadowOf(view);
        assertEquals(IUrl.LOGINURL, page.getLastLoadedUrl());
        String redirect = between(get(IUrl.LOGINURL), "href=\"", "\"");
        assertTrue(redirect.startsWith(IUrl.REDIRECT_URI + "?code="));
        page.getWebViewClient().onPageStarted(view, redirect, null);
        page.getWebViewClient().onPageFinished(view, redirect);
        assertEquals("javascript:getcode();", page.getLastLoadedUrl());
        // what getcode() does in the page: hands the first span's text to the app's bridge
        Object bridge = page.getJavascriptInterface("cajandroid");
        Method getmycode = bridge.getClass().getMethod("getmycode", String.class);
        getmycode.setAccessible(true);
        getmycode.invoke(bridge, between(get(redirect), "<span>", "</span>"));
        AppRun.idle();
        assertTrue(web.isFinishing());
        shadowOf(main).receiveResult(login, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        until(() -> AuthAccountUtils.isIsDriveReady() && AuthAccountUtils.getHuaWeiCloudUserInfoResponse() != null);
    }

    /** Taps an action in the action sheet of the list's row that shows name. */
    private void action(String name, String action) {
        View row = AppRun.findByText(main.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.fr_right_setting) == null) row = (View) row.getParent();
        tap(row.findViewById(R.id.fr_right_setting));
        tap(popupText(action));
    }

    /** Taps the upload button of the drive's top folder list and picks the file in the system picker. */
    private void pick(java.io.File file) {
        tap(main.findViewById(R.id.fr_cloud_root).findViewById(R.id.bt_addtocloud));
        until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** The account's drive, as another device of the user sees it. */
    private Drive drive() {
        DriveCredential user = new DriveCredential.Builder(server.cloud.unionId, null).build().setAccessToken("other-device");
        return new Drive.Builder(user, null).build();
    }

    private File put(String name, String parent, byte[] content) throws Exception {
        File meta = new File().setFileName(name).setParentFolder(Collections.singletonList(parent));
        if (content == null) return drive().files().create(meta.setMimeType(FOLDER)).execute();
        return drive().files().create(meta, new InputStreamContent(null, new ByteArrayInputStream(content))).execute();
    }

    private List<File> appData() {
        try {
            return drive().files().list().setContainers("applicationData").execute().getFiles();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] pdf() throws Exception {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            doc.addPage(new PDPage());
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** What the web view gets for url: the stand-in server answers for the url's host. */
    private String get(String url) throws Exception {
        URL u = new URL(url.replace(" ", "%20"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + u.getFile()).openConnection();
        c.setRequestProperty("X-Original-Host", u.getHost());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    private static String between(String s, String from, String to) {
        int i = s.indexOf(from) + from.length();
        return s.substring(i, s.indexOf(to, i));
    }

    private static List<String> texts(Activity a) {
        return AppRun.texts(a.getWindow().getDecorView());
    }

    /** The showing view with this id in a popup window, or null (looked up child by child: the popup's frame hides its content from findViewById). */
    private View popup(int id) {
        for (View root : popups()) {
            View v = AppRun.find(root, id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    private View popupText(String text) {
        for (View root : popups()) {
            View v = AppRun.findByText(root, text);
            if (v != null) return v;
        }
        throw new AssertionError("no popup shows " + text);
    }

    private List<View> popups() {
        return ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** A user's pause, the tap (a label's clickable row takes it), the work it starts. */
    private static void tap(View v) {
        AppRun.idleFor(1600);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** Lets the drive and network work started so far finish (they run on their own threads). */
    private static void settle() {
        for (int i = 0; i < 10; i++) pause();
    }

    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            pause();
            if (done.getAsBoolean() && shadowOf(Looper.getMainLooper()).isIdle()) return;
        }
        throw new AssertionError("timed out");
    }

    private static void pause() {
        AppRun.idleFor(30);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
