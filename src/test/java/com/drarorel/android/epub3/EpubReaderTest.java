package com.drarorel.android.epub3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.listener.MyCajFunctionManager;
import com.drarorel.android.cajviewer.cajlib.util.GsonUtils;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.ConfigBean;
import com.drarorel.android.cajviewer.utils.AssetsUtils;
import com.drarorel.android.component.EpubBase;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.epub3.webviewmaker.TextSelectionSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.readium.sdk.android.Container;
import org.readium.sdk.android.launcher.WebViewActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * J24: an EPUB made here (two chapters, a nested table of contents) opened as the reader manager
 * opens it (EpubBase.open, newIntent), with the plug-ins the app's start registers (themes, note
 * and toolbar config) in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpubReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConfigApp.setDicConfigBean(GsonUtils.fromJson(AssetsUtils.ReadFileFromAssets(app, "dicconfig_1.2_nopcmodel.json"), ConfigBean.class));
        CAJManager.getInstance();
        new MyCajFunctionManager();
        new Epub3Entity().init(app, new ArrayList<String>(), 1);
    }

    @Test
    public void readsSetsSearchesNotesAndReadsAloud() throws Exception {
        File book = epub(true);
        String notes = new File(tmp.getRoot(), "book.epub.xml").getPath();
        WebViewActivity reader = open(book, notes);
        assertTrue(shown(reader).contains("Alpha begins here."));
        assertEquals("Test Book", ((TextView) reader.findViewById(R.id.title)).getText().toString());

        tap(reader, 0.9f);                                   // right third: next page
        assertTrue(shown(reader).contains("Beta has the word zebra."));
        tap(reader, 0.5f);                                   // middle: toolbars
        assertEquals(View.VISIBLE, reader.findViewById(R.id.btn_catalog).getVisibility());
        reader.findViewById(R.id.btn_catalog).performClick();
        ShadowLooper.idleMainLooper();
        NavigationDialog nav = (NavigationDialog) reader.getSupportFragmentManager().findFragmentByTag("NavigationDialog");
        ListView toc = nav.getDialog().findViewById(R.id.toc);
        assertEquals(3, toc.getAdapter().getCount());        // One, One.Two, Two
        toc.performItemClick(null, 1, 1);
        assertEquals(0, reader.getCurPageIndex());

        reader.findViewById(R.id.btn_progress).performClick();
        SeekBar seek = latestPopup().getContentView().findViewById(R.id.page_progress);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 1, true);
        assertEquals(1, reader.getCurPageIndex());

        reader.findViewById(R.id.btn_display_setting).performClick();
        View settings = latestPopup().getContentView();
        SeekBar font = settings.findViewById(R.id.fontSize);
        shadowOf(font).getOnSeekBarChangeListener().onProgressChanged(font, 6, true);
        assertEquals(130, reader.mWebview.getSettings().getTextZoom());
        settings.findViewById(R.id.btn_theme4).performClick();
        assertTrue(shown(reader).contains("background:#000000"));
        settings.findViewById(R.id.btn_page_mode_setting).performClick();
        latestPopup().getContentView().findViewById(R.id.read_mode2).performClick();
        assertFalse(shown(reader).contains("column-width"));
        assertEquals(app.getString(R.string.text_read_mode2), ((TextView) settings.findViewById(R.id.page_mode_text)).getText().toString());

        // a selection reported by the page, then the note bar's first entry: highlight
        TextSelectionSupport page = (TextSelectionSupport) shadowOf(reader.mWebview).getJavascriptInterface("TextSelection");
        page.selectionChanged("zebra", 10, 10, 60, 30);
        ShadowLooper.idleMainLooper();
        shadowOf(reader).clearNextStartedActivities();
        reader.doTextSelectionAction(TextSelectionAction.ACTION_TYPE.SHARE);
        assertEquals("zebra", sent(reader).getStringExtra(Intent.EXTRA_TEXT));
        ((ViewGroup) latestPopup().getContentView()).getChildAt(0).performClick();
        assertTrue(shown(reader).contains(">zebra</span>"));
        moreAction(reader, R.id.weibo);                     // the more panel shares the book file
        assertEquals("application/epub+zip", sent(reader).getType());
        moreAction(reader, R.id.btn_add_bookmark);
        moreAction(reader, R.id.btn_text_search);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.editText)).setText("second");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, reader.getCurPageIndex());
        assertTrue(Epub3Entity.Instance().getPopupById(TextSearchPopup.ID).isShowing());

        // read aloud from this page to the end of the book, sentence by sentence
        reader.findViewById(R.id.btn_read_listening).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Alpha", "Alpha begins here.", "Second part.", "Beta has the word zebra."), tts.getSpokenTextList());
        PopupPanel ttsBar = Epub3Entity.Instance().getPopupById(TextToSpeechPopup.ID);
        assertFalse(ttsBar.isShowing());
        reader.findViewById(R.id.btn_read_listening).performClick();
        reader.findViewById(R.id.pause).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.play).getVisibility());
        reader.findViewById(R.id.stop).performClick();
        assertFalse(ttsBar.isShowing());

        // the highlight and the bookmark (titled by the catalog) are there when the book is opened again
        reader.finish();
        WebViewActivity again = open(book, notes);
        again.findViewById(R.id.btn_catalog).performClick();
        ShadowLooper.idleMainLooper();
        nav = (NavigationDialog) again.getSupportFragmentManager().findFragmentByTag("NavigationDialog");
        assertEquals(2, ((ListView) nav.getDialog().findViewById(R.id.note)).getAdapter().getCount());
        assertEquals("zebra", NoteDatabase.Instance().getNotes().get(0).getText());
        assertEquals("Two", NoteDatabase.Instance().getNotes().get(1).getText());
    }

    @Test
    public void brokenEpubDoesNotOpen() throws Exception {
        CAJObject caj = new CAJObject("broken.epub", EpubBase.getInstance().open(epub(false).getPath()));
        assertFalse(caj.isOpened());
        assertEquals(Container.ERROR_BROKEN, caj.getErrorCode());
    }

    private WebViewActivity open(File epub, String notes) {
        Object book = EpubBase.getInstance().open(epub.getPath());
        Intent intent = EpubBase.getInstance().newIntent(Robolectric.setupActivity(Activity.class), book, notes);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static String shown(WebViewActivity reader) {
        return shadowOf(reader.mWebview).getLastLoadDataWithBaseURL().data;
    }

    /** What the last share offered to the chooser. */
    private static Intent sent(Activity activity) {
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private PopupWindow latestPopup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    private View moreAction(WebViewActivity reader, int button) {
        reader.findViewById(R.id.btn_more).performClick();
        View panel = latestPopup().getContentView();
        panel.findViewById(button).performClick();
        return panel;
    }

    private static void tap(Activity activity, float x) {
        View root = activity.findViewById(R.id.render_parent);
        float px = root.getWidth() * x, py = root.getHeight() / 2f;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, px, py, 0));
    }

    private File epub(boolean whole) throws IOException {
        File file = tmp.newFile(whole ? "book.epub" : "broken.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "mimetype", "application/epub+zip");
            if (whole)
                put(zip, "META-INF/container.xml", "<container xmlns='urn:oasis:names:tc:opendocument:xmlns:container' version='1.0'>"
                        + "<rootfiles><rootfile full-path='OEBPS/book.opf' media-type='application/oebps-package+xml'/></rootfiles></container>");
            put(zip, "OEBPS/book.opf", "<package xmlns='http://www.idpf.org/2007/opf' version='3.0'>"
                    + "<metadata xmlns:dc='http://purl.org/dc/elements/1.1/'><dc:title>Test Book</dc:title></metadata><manifest>"
                    + "<item id='nav' href='nav.xhtml' media-type='application/xhtml+xml' properties='nav'/>"
                    + "<item id='c1' href='text/c1.xhtml' media-type='application/xhtml+xml'/>"
                    + "<item id='c2' href='text/c2.xhtml' media-type='application/xhtml+xml'/></manifest>"
                    + "<spine><itemref idref='c1'/><itemref idref='c2'/></spine></package>");
            put(zip, "OEBPS/nav.xhtml", "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:epub='http://www.idpf.org/2007/ops'><body>"
                    + "<nav epub:type='toc'><ol><li><a href='text/c1.xhtml'>One</a><ol><li><a href='text/c1.xhtml#s2'>One.Two</a></li></ol></li>"
                    + "<li><a href='text/c2.xhtml'>Two</a></li></ol></nav></body></html>");
            put(zip, "OEBPS/text/c1.xhtml", "<html><head><title>Alpha</title></head><body><h1>Alpha</h1>"
                    + "<p>Alpha begins here.</p><p id='s2'>Second part.</p></body></html>");
            put(zip, "OEBPS/text/c2.xhtml", "<html><head><title>Beta</title></head><body><p>Beta has the word zebra.</p></body></html>");
        }
        return file;
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }
}
