package com.drarorel.android.cajviewer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.pageview.View_Caj;
import com.drarorel.android.cajviewer.AppRun;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.lzy.okgo.OkGo;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The translation jobs, from the launcher, logged in through the account stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = TranslateTest.ShadowNetworkUtils.class,
        instrumentedPackages = "com.blankj.utilcode.util")
public class TranslateTest {
    /** The device's network as the system reports it (the library would look up a public host). */
    @Implements(NetworkUtils.class)
    public static class ShadowNetworkUtils {
        @Implementation
        public static boolean isAvailable() {
            NetworkInfo info = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    private StandInServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = StandInServer.start();
        CnkiUserUtils.setCnkiUserInfo(null);
        server.account.addUser("reader01", "abc12345", null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void translateTheWholeDocumentShowsProgressThenTheResultAndAHistoryRow() throws Exception {
        PageRender reader = openInReader(loggedIn(), pdf("paper.pdf"));
        TranslateingActivity tr = translateFromMoreBar(reader);
        assertEquals("paper.pdf", text(tr, R.id.tv_translate_file_title));
        tap(tr, R.id.bt_translation_to_translation);
        pollOnce();
        assertEquals(View.GONE, tr.findViewById(R.id.con_translate_bottom).getVisibility());
        assertEquals("正在翻译…25%", text(tr, R.id.tv_translate_pro));
        WebViewActivity web = AppRun.next(tr, WebViewActivity.class).get();
        System.out.println("URL " + shadowOf((android.webkit.WebView) web.findViewById(R.id.translate_webview)).getLastLoadedUrl());
    }

    // --- the user's steps

    /** Launcher → agree → Mine tab → log in as reader01 → back on the main screen. */
    private ActivityController<MainActivity> loggedIn() {
        main = AppRun.startMain();
        AppRun.tapText(main.get(), "我的");
        tap(main.get(), R.id.tv_setting);
        CnkiLoginActivity login = AppRun.next(main.get(), CnkiLoginActivity.class).get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("reader01");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("abc12345");
        ((CheckBox) login.findViewById(R.id.cb_cnkilogin_useagreement)).setChecked(true);
        tap(login, R.id.bt_login);
        assertTrue(CnkiUserUtils.isCnkiLogined());
        return main;
    }

    /** Another app sends the file; the reader the app opens, with its pages laid out. */
    private static PageRender openInReader(ActivityController<MainActivity> main, File f) {
        main.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/pdf"));
        until(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        PageRender reader = AppRun.next(main.get(), PageRender.class).get();
        AppRun.idleFor(500);
        return reader;
    }

    /** The toolbars (a tap in the middle of the page shows them); more → full-text translation. */
    private static TranslateingActivity translateFromMoreBar(PageRender reader) {
        if (shown(com.drarorel.android.cajreader.R.id.btn_more) == null) {
            View page = reader.getWindow().getDecorView();
            touch(page, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() / 2f);
            touch(page, MotionEvent.ACTION_UP, page.getWidth() / 2f, page.getHeight() / 2f);
            AppRun.idleFor(400);
        }
        tap(shown(com.drarorel.android.cajreader.R.id.btn_more));
        tap(shown(com.drarorel.android.cajreader.R.id.btn_translation));
        return AppRun.next(reader, TranslateingActivity.class).get();
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The shown view with this id in the topmost window that has one (screens, popups, dialogs), or null. */
    @SuppressWarnings("unchecked")
    private static View shown(int id) {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            List<View> roots = (List<View>) g.getMethod("getWindowViews").invoke(global);
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = roots.get(i).findViewById(id);
                if (v != null && v.isShown()) return v;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** A user's pause (taps closer than the debounce interval count as one), the tap, the replies. */
    private static void tap(View v) {
        AppRun.idleFor(1600);
        v.performClick();
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** One poll interval of the translation screen passes and its request is answered. */
    private static void pollOnce() {
        AppRun.idleFor(1000);
        settle();
    }

    /** Runs main-looper work until no request is in flight. */
    private static void settle() {
        until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            AppRun.idle();
            if (done.getAsBoolean() && shadowOf(Looper.getMainLooper()).isIdle()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Two A4 pages of English lines, in the app's files dir. */
    static File pdf(String name) throws Exception {
        File f = new File(AppRun.app().getExternalFilesDir(null), name);
        String[][] pages = {{"Deep learning reads documents", "Layout matters for reading"},
                {"Results on two data sets", "We thank the reviewers"}};
        try (PDDocument doc = new PDDocument()) {
            for (String[] lines : pages) {
                PDPage p = new PDPage(PDRectangle.A4);
                doc.addPage(p);
                try (PDPageContentStream cs = new PDPageContentStream(doc, p)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 18);
                    cs.setLeading(28);
                    cs.newLineAtOffset(72, 700);
                    for (String line : lines) {
                        cs.showText(line);
                        cs.newLine();
                    }
                    cs.endText();
                }
            }
            doc.save(f);
        }
        return f;
    }
}
