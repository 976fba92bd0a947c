package com.drarorel.android.cajviewer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.drarorel.android.cajviewer.AppRun.settle;
import static com.drarorel.android.cajviewer.AppRun.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.pageview.Fragment_Caj;
import com.drarorel.android.cajreader.pageview.toolview.PageTranlateView;
import com.drarorel.android.cajviewer.AppRun;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.text.PDFTextStripper;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.TranslateService;

/** The translation jobs (J33, J34, the metadata lookup of J20), from the launcher, logged in through the account stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi", shadows = TranslateTest.ShadowNetworkUtils.class,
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
        // the app keeps these in statics: every run starts in phone mode, logged out
        AppRun.setReadMode(0);
        CnkiUserUtils.setCnkiUserInfo(null);
        server.account.addUser("reader01", "abc12345", null, null);
        // the public Downloads folder that a device has (the PDF export writes there)
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void translateTheWholeDocumentShowsProgressThenTheResultAndAHistoryRow() throws Exception {
        File paper = pdf("paper.pdf");
        PageRender reader = openInReader(loggedIn(), paper);
        TranslateingActivity tr = translateFromMoreBar(reader);
        assertEquals("paper.pdf", text(tr, R.id.tv_translate_file_title));
        tap(tr, R.id.bt_translation_to_translation);
        WebViewActivity web = toResult(tr);
        String dir = CAJManager.getInstance().getTranslatePath() + "/" + FileUtils.getFileMD5ToString(paper).toLowerCase();
        assertEquals("file://" + dir + "/mobile.html", shadowOf((WebView) web.findViewById(R.id.translate_webview)).getLastLoadedUrl());
        assertTrue(new File(dir, "mobile.html").exists());

        historyRow(main.get(), "paper.pdf");
        AppRun.tapText(main.get(), "paper.pdf");
        WebViewActivity again = AppRun.next(main.get(), WebViewActivity.class).get();
        assertEquals("file://" + dir + "/mobile.html", shadowOf((WebView) again.findViewById(R.id.translate_webview)).getLastLoadedUrl());
    }

    @Test
    public void leavingMidwayAsksFirstAndKeepsAFailedRow() throws Exception {
        File paper = pdf("paper.pdf");
        TranslateingActivity tr = translateFromMoreBar(openInReader(loggedIn(), paper));
        tap(tr, R.id.bt_translation_to_translation);
        await(() -> progressShown(tr));
        tr.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle();
        assertFalse(tr.isFinishing());
        shown(R.id.tv_translate_popwindow_exit).performClick();
        AppRun.idle();
        assertTrue(tr.isFinishing());
        // no more polls: the server's translation stays where it was
        TranslateService.Job job = server.translate.job(FileUtils.getFileMD5ToString(paper).toLowerCase() + ".pdf");
        int progress = job.progress;
        AppRun.idleFor(3000);
        settle();
        assertEquals(progress, job.progress);

        historyRow(main.get(), "paper.pdf");
        actions(main.get(), "paper.pdf");
        assertNotNull(shownText("重新翻译"));
        assertNull(shownText("导出TXT"));
    }

    @Test
    public void aTranslationThatFinishesWhileTheUserIsAwayOpensItsResultOnReturn() throws Exception {
        // leaving the screen mid-translation and coming back after it finished shows the result
        File paper = pdf("paper.pdf");
        PageRender reader = openInReader(loggedIn(), paper);
        openMoreBar(reader);
        tap(shown(com.drarorel.android.cajreader.R.id.btn_translation));
        ActivityController<TranslateingActivity> screen = AppRun.next(reader, TranslateingActivity.class);
        TranslateingActivity tr = screen.get();
        tap(tr, R.id.bt_translation_to_translation);
        await(() -> progressShown(tr));
        screen.pause().stop(); // the user switches to another app
        TranslateService.Job job = server.translate.job(FileUtils.getFileMD5ToString(paper).toLowerCase() + ".pdf");
        await(() -> job.progress == 100);
        settle();
        screen.restart().resume(); // and comes back
        WebViewActivity web = AppRun.next(tr, WebViewActivity.class).get();
        assertTrue(tr.isFinishing());
        String dir = CAJManager.getInstance().getTranslatePath() + "/" + FileUtils.getFileMD5ToString(paper).toLowerCase();
        assertEquals("file://" + dir + "/mobile.html", shadowOf((WebView) web.findViewById(R.id.translate_webview)).getLastLoadedUrl());

        historyRow(main.get(), "paper.pdf");
        actions(main.get(), "paper.pdf");
        assertNotNull(shownText("导出TXT"));
    }

    @Test
    public void historyRetriesAFailedTranslationAndExportsTheResultAsTxtAndPdf() throws Exception {
        server.translate.fail = true;
        TranslateingActivity tr = translateFromMoreBar(openInReader(loggedIn(), pdf("paper.pdf")));
        tap(tr, R.id.bt_translation_to_translation);
        await(() -> progressShown(tr));
        // the failure brings the buttons back instead of a screen that spins on
        await(() -> tr.findViewById(R.id.con_translate_bottom).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tr.findViewById(R.id.pro_translate_pro).getVisibility());
        server.translate.fail = false;

        MainActivity m = main.get();
        historyRow(m, "paper.pdf");
        actions(m, "paper.pdf");
        tap(shownText("重新翻译"));
        TranslateingActivity retry = AppRun.next(m, TranslateingActivity.class).get();
        tap(retry, R.id.bt_translation_to_translation);
        toResult(retry);

        List<String> lines = List.of("[zh] Deep learning reads documents", "[zh] Layout matters for reading",
                "[zh] Results on two data sets", "[zh] We thank the reviewers");
        File txt = export(m, "paper.pdf", "导出TXT", "paper.txt");
        assertEquals(String.join("\n", lines) + "\n", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
        File pdf = export(m, "paper.pdf", "导出PDF", "paper.pdf");
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(lines, List.of(new PDFTextStripper().getText(doc).trim().split("\\R+")));
        }
    }

    @Test
    public void translationIsRefusedWhenNotLoggedIn() throws Exception {
        PageRender reader = openInReader(AppRun.startMain(), pdf("paper.pdf"));
        openMoreBar(reader);
        tap(shown(com.drarorel.android.cajreader.R.id.btn_translation));
        assertEquals(reader.getString(com.drarorel.daynighttheme.R.string.please_login_cnki), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reader).getNextStartedActivity());
    }

    @Test
    public void translationIsRefusedWithoutTheAgreement() throws Exception {
        SplashActivity splash = AppRun.launch().get();
        AppRun.tapInDialog(R.id.no);
        AppRun.tapInDialog(R.id.jichu); // basic mode
        PageRender reader = openInReader(AppRun.start(MainActivity.class, AppRun.nextStarted(splash)), pdf("paper.pdf"));
        openMoreBar(reader);
        tap(shown(com.drarorel.android.cajreader.R.id.btn_translation));
        assertNotNull(AppRun.dialog().findViewById(R.id.sure)); // the agreement is asked for again
        assertNull(shadowOf(reader).getNextStartedActivity());
    }

    @Test
    public void docInfoListsTheDocumentsRecordFromTheMetadataService() throws Exception {
        server.translate.addLiterature("CJFD2021", Map.of("id", "paper.pdf", "Title", "Reading documents",
                "Creator", "Li Lei;Han Meimei;", "KeyWords", "layout;;reading"));
        PageRender reader = openInReader(AppRun.startMain(), pdf("paper.pdf"));
        openMoreBar(reader);
        tap(shown(com.drarorel.android.cajreader.R.id.ll_more_doc_info));
        List<String> texts = new ArrayList<>();
        for (View root : roots()) texts.addAll(AppRun.texts(root));
        assertTrue(texts.toString(), texts.containsAll(List.of("期刊论文", "Reading documents", "Li Lei;Han Meimei", "layout;\nreading")));
    }

    @Test
    public void docInfoShowsThePageSizeWhereTheLocaleWritesADecimalComma() throws Exception {
        // the file page's size in cm shows on a device whose numbers take a decimal comma
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            PageRender reader = openInReader(AppRun.startMain(), pdf("paper.pdf"));
            openMoreBar(reader);
            tap(shown(com.drarorel.android.cajreader.R.id.ll_more_doc_info));
            tap(shownText("属性"));
            List<String> texts = new ArrayList<>();
            for (View root : roots()) texts.addAll(AppRun.texts(root));
            assertTrue(texts.toString(), texts.contains("21.0CM*29.69CM"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    @Config(qualifiers = "zh-rCN-w1280dp-h800dp-xlarge-land")
    public void onAPadAPopupShowsTheProgressThenTheResultBesideThePage() throws Exception {
        File paper = pdf("paper.pdf");
        loggedIn();
        AppRun.setReadMode(2);
        PageRender_Pad pad = AppRun.start(PageRender_Pad.class, AppRun.nextStarted(AppRun.launch().get())).get();
        tap(pad.findViewById(R.id.tv_text_home0));
        Intent pick = shadowOf(pad).getNextStartedActivityForResult().intent;
        shadowOf(pad).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(paper)));
        await(() -> pad.getCurrentFragment() instanceof Fragment_Caj);
        tap(find(pad.getWindow().getDecorView(), PageTranlateView.class));
        tap(AppRun.dialog().findViewById(com.drarorel.android.cajreader.R.id.tv_sure));

        List<String> progress = new ArrayList<>();
        int web = com.drarorel.android.cajreader.R.id.render_parent_web;
        await(() -> {
            View shown = shown(com.drarorel.android.cajreader.R.id.tv_filepro);
            if (shown != null && !progress.contains(((TextView) shown).getText().toString())) progress.add(((TextView) shown).getText().toString());
            return shown(web) != null;
        });
        progress.remove("0%"); // the popup's text before the first answer, when seen
        assertEquals(Arrays.asList("25%", "50%", "75%"), progress);
        assertNull(shown(com.drarorel.android.cajreader.R.id.tv_filepro));
        String dir = CAJManager.getInstance().getTranslatePath() + "/" + FileUtils.getFileMD5ToString(paper).toLowerCase();
        assertEquals("file://" + dir + "/compare.html", shadowOf((WebView) shown(web)).getLastLoadedUrl());
    }

    // --- the user's steps

    /** Until the result opens the progress shows, rising at each poll; then the result viewer. */
    private static WebViewActivity toResult(TranslateingActivity tr) {
        String prefix = tr.getString(com.drarorel.daynighttheme.R.string.text_istranslationing);
        List<Integer> seen = new ArrayList<>();
        await(() -> {
            if (progressShown(tr)) {
                String shown = text(tr, R.id.tv_translate_pro);
                assertTrue(shown, shown.startsWith(prefix) && shown.endsWith("%"));
                int percent = Integer.parseInt(shown.substring(prefix.length(), shown.length() - 1));
                if (seen.isEmpty() || seen.get(seen.size() - 1) != percent) seen.add(percent);
            } else {
                assertTrue("the translation failed", seen.isEmpty());
            }
            return shadowOf(tr).peekNextStartedActivity() != null;
        });
        assertTrue(seen.toString(), seen.size() > 1);
        for (int i = 1; i < seen.size(); i++) assertTrue(seen.toString(), seen.get(i) > seen.get(i - 1));
        return AppRun.next(tr, WebViewActivity.class).get();
    }

    private static boolean progressShown(TranslateingActivity tr) {
        return tr.findViewById(R.id.con_translate_bottom).getVisibility() == View.GONE
                && tr.findViewById(R.id.tv_translate_pro).getVisibility() == View.VISIBLE;
    }

    /** The translation tab of the main screen lists the row. */
    private static void historyRow(MainActivity m, String name) {
        AppRun.tapText(m, "翻译");
        until(() -> AppRun.findByText(m.getWindow().getDecorView(), name) != null);
    }

    /** Opens the action sheet of the history row that shows name. */
    private static void actions(Activity a, String name) {
        View row = AppRun.findByText(a.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.fr_right_setting) == null) row = (View) row.getParent();
        tap(row.findViewById(R.id.fr_right_setting));
    }

    /** An export of the row: the system's save dialog names the file; the copy saved there. */
    private static File export(Activity a, String row, String action, String title) {
        actions(a, row);
        tap(shownText(action));
        until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent create = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals(title, create.getStringExtra(Intent.EXTRA_TITLE));
        File out = new File(a.getExternalFilesDir(null), "saved-" + title);
        shadowOf(a).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        until(() -> out.length() > 0);
        return out;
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
        openMoreBar(reader);
        tap(shown(com.drarorel.android.cajreader.R.id.btn_translation));
        return AppRun.next(reader, TranslateingActivity.class).get();
    }

    private static void openMoreBar(PageRender reader) {
        if (shown(com.drarorel.android.cajreader.R.id.btn_more) == null) {
            View page = reader.getWindow().getDecorView();
            touch(page, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() / 2f);
            touch(page, MotionEvent.ACTION_UP, page.getWidth() / 2f, page.getHeight() / 2f);
            AppRun.idleFor(400);
        }
        tap(shown(com.drarorel.android.cajreader.R.id.btn_more));
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The shown view with this id in the topmost window that has one (screens, popups, dialogs), or null. */
    private static View shown(int id) {
        for (View root : roots()) {
            View v = AppRun.find(root, id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), cls);
            if (hit != null) return hit;
        }
        return null;
    }

    /** The windows' root views, topmost first. */
    @SuppressWarnings("unchecked")
    private static List<View> roots() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            List<View> roots = new ArrayList<>((List<View>) g.getMethod("getWindowViews").invoke(global));
            Collections.reverse(roots);
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view with this text in the topmost window that has one, or null. */
    private static View shownText(String text) {
        for (View root : roots()) {
            View v = AppRun.findByText(root, text);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** A user's pause (taps closer than the debounce interval count as one), the tap (a label's clickable row takes it), the replies. */
    private static void tap(View v) {
        AppRun.idleFor(1600);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the clock run (the screen polls every second) until done, within a bound. */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 600; i++) {
            AppRun.idleFor(100);
            if (done.getAsBoolean()) return;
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
