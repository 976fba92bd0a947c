package com.drarorel.android.cajreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.drarorel.android.cajviewer.AppRun.shown;
import static com.drarorel.android.cajviewer.AppRun.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.graphics.Rect;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.provider.Settings;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.pageview.PageBox;
import com.drarorel.android.cajreader.pageview.TiledView;
import com.drarorel.android.cajreader.pageview.View_Caj;
import com.drarorel.android.cajviewer.AppRun;
import com.drarorel.android.cajviewer.activity.MainActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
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
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** The reader's toolbars and panels, on a PDF made here and sent to the app as another app would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderToolbarTest {
    /** Line 2 of each page; "alpha" is on page 1 once and on page 2 twice. */
    private static final String[] LINES = {"alpha beta gamma", "delta alpha epsilon alpha", "zeta eta theta"};
    private ActivityController<MainActivity> main;
    private PageRender reader;
    private View_Caj caj;

    @Before
    public void start() throws Exception {
        main = AppRun.startMain();
        File f = new File(AppRun.app().getExternalFilesDir(null), "toolbar.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                PDPage p = new PDPage(PDRectangle.A4);
                doc.addPage(p);
                try (PDPageContentStream cs = new PDPageContentStream(doc, p)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    cs.newLineAtOffset(72, 760);
                    cs.showText("Page " + (i + 1));
                    cs.newLineAtOffset(0, -60);
                    cs.showText(LINES[i]);
                    cs.endText();
                }
            }
            PDDocumentOutline outline = new PDDocumentOutline();
            doc.getDocumentCatalog().setDocumentOutline(outline);
            entry(outline, "Chapter 1", doc.getPage(0));
            entry(entry(outline, "Chapter 2", doc.getPage(1)), "Section 2.1", doc.getPage(2));
            doc.save(f);
        }
        main.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/pdf"));
        for (int i = 0; i < 200 && shadowOf(main.get()).peekNextStartedActivity() == null; i++) AppRun.settle(20);
        reader = AppRun.start(PageRender.class, shadowOf(main.get()).getNextStartedActivity()).get();
        caj = PageRender.listView.get(PageRender.listView.size() - 1);
        screen();
        AppRun.idleFor(600);
    }

    private static PDOutlineItem entry(PDOutlineNode parent, String title, PDPage page) {
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        item.setDestination(page);
        parent.addLast(item);
        return item;
    }

    // --- the user's hands and eyes

    /** The screen as drawn once the engine has delivered the pages it was asked for. */
    private Bitmap screen() {
        View root = reader.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 4; i++) {
            root.draw(new Canvas(b));
            AppRun.settle(150);
        }
        root.draw(new Canvas(b));
        return b;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        caj.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap in the middle of the page (the toolbars' tap). */
    private void tapPage() {
        touch(MotionEvent.ACTION_DOWN, caj.getWidth() / 2f, caj.getHeight() / 2f);
        touch(MotionEvent.ACTION_UP, caj.getWidth() / 2f, caj.getHeight() / 2f);
        AppRun.idleFor(400);
    }

    /** Where a point of page 1 (in PDF points from its top left) is on the reader's view. */
    private float[] onScreen(float xPt, float yPt) {
        PageBox box = caj.pageRects.get(0);
        return new float[]{box.contentLeft() + NoteObject.PointtoDP((int) (xPt * 100), box.scaleF) - scrollX(),
                box.contentTop() + NoteObject.PointtoDP((int) (yPt * 100), box.scaleF) - scrollY()};
    }

    private int scrollX() {
        return caj.findViewById(R.id.render_horiscrollview).getScrollX();
    }

    private int scrollY() {
        return caj.findViewById(R.id.render_scrollview).getScrollY();
    }



    /** The texts shown in every window, the top one first. */
    private static List<String> texts() {
        List<String> out = new ArrayList<>();
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) if (roots.get(i).isShown()) out.addAll(AppRun.texts(roots.get(i)));
        return out;
    }

    /** Taps the row of a shown list whose text is text, and lets the screen draw what follows. */
    private void tapRow(int listId, String text) {
        ListView list = laidOut(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                int p = list.getFirstVisiblePosition() + i;
                // as a touch: a row the adapter disables (a page header) takes no click
                if (list.getAdapter().isEnabled(p)) list.performItemClick(list.getChildAt(i), p, list.getItemIdAtPosition(p));
                AppRun.idleFor(1000);
                screen();
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + AppRun.texts(list));
    }

    private static ListView laidOut(int listId) {
        ListView list = (ListView) shown(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        return list;
    }

    /** Presses and lets go of a key on a view, as a keyboard does, and lets the screen draw what follows. */
    private void press(View v, int keyCode) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        AppRun.idleFor(1000);
        screen();
    }

    private void scrollToPage(int page) {
        caj.findViewById(R.id.render_scrollview).scrollTo(0, caj.pageRects.get(page - 1).top + 10);
        AppRun.idleFor(100);
    }

    // --- the jobs

    @Test
    public void aTapShowsTheToolbarsAndTheNextTapHidesThem() {
        assertNotNull(shown(R.id.tv_title));
        tapPage();
        assertNull(shown(R.id.tv_title));
        assertNull(shown(R.id.btn_catalog));
        tapPage();
        assertNotNull(shown(R.id.btn_catalog));
        assertNotNull(shown(R.id.btn_more));
    }

    @Test
    public void theCatalogListsTheOutlineAndAnEntryTurnsToItsPage() {
        tap(R.id.btn_catalog);
        assertTrue(texts().containsAll(List.of("Chapter 1", "Chapter 2")));
        assertFalse(texts().contains("Section 2.1"));
        tapRow(R.id.act_main_expandable_list_view, "Chapter 2");
        tapRow(R.id.act_main_expandable_list_view, "Section 2.1");
        assertEquals(3, caj.mCurPage);
        assertNull(shown(R.id.act_main_expandable_list_view));
    }

    @Test
    public void theNoteListGroupsNotesByPageAndANoteTurnsToItsPage() {
        tap(R.id.btn_more);
        tap(R.id.ll_more_bar_addmark);
        scrollToPage(3);
        assertEquals(3, caj.mCurPage);
        tapPage();
        tap(R.id.btn_more);
        tap(R.id.ll_more_bar_addmark);
        tapPage();
        tap(R.id.btn_note);
        assertTrue(texts().containsAll(List.of("第1页", "第3页")));
        tapRow(R.id.listview, "第1页");
        assertNotNull(shown(R.id.listview));
        tapRow(R.id.listview, "书签");
        assertEquals(1, caj.mCurPage);
        assertNull(shown(R.id.listview));

        // by keyboard: the arrows pass over the page headers, Enter turns to the note's page
        tapPage();
        tap(R.id.btn_note);
        ListView list = laidOut(R.id.listview);
        list.requestFocusFromTouch(); // a keyboard's first key leaves touch mode: the first note row is selected
        press(list, KeyEvent.KEYCODE_DPAD_DOWN);
        press(list, KeyEvent.KEYCODE_ENTER);
        assertEquals(3, caj.mCurPage);
    }

    /** Types a word in the search popup and presses Enter. */
    private static void search(String word) {
        EditText edit = (EditText) shown(R.id.edit_home_searchview);
        edit.setText(word);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.settle(300);
    }

    private Rect highlight(int page) {
        for (int i = 0; i < caj.myview.getChildCount(); i++) {
            TiledView t = (TiledView) caj.myview.getChildAt(i);
            if (t.getIndexPage() == page && t.getRect() != null) return t.getRect();
        }
        return null;
    }

    /** Taps a search bar arrow; the page turn shows once the screen has drawn. */
    private void step(int id) {
        tap(id);
        AppRun.idleFor(1000);
        screen();
    }

    @Test
    public void searchFindsEveryHitAndStepsThroughThemHighlighted() {
        tap(R.id.btn_top_search);
        search("alpha");
        assertEquals("3", ((TextView) shown(R.id.tv_searchbar_find_resultnum)).getText().toString());
        ListView list = (ListView) shown(R.id.tv_searchbar_listview);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        AppRun.idleFor(1000);
        assertEquals(1, caj.mCurPage);
        assertNotNull(highlight(1));
        step(R.id.iv_searchbar_next);
        assertEquals(2, caj.mCurPage);
        Rect first = highlight(2);
        step(R.id.iv_searchbar_next);
        assertTrue(highlight(2).left > first.left);
        assertNull(highlight(1));
        step(R.id.iv_searchbar_pre);
        step(R.id.iv_searchbar_pre);
        assertEquals(1, caj.mCurPage);
    }

    // the soft keyboard's search key (no key event) runs the search and lists every hit
    @Test
    public void theKeyboardsSearchKeyListsTheHits() {
        tap(R.id.btn_top_search);
        EditText edit = (EditText) shown(R.id.edit_home_searchview);
        edit.setText("alpha");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle(300);
        assertEquals("3", ((TextView) shown(R.id.tv_searchbar_find_resultnum)).getText().toString());
        assertEquals(3, ((ListView) shown(R.id.tv_searchbar_listview)).getAdapter().getCount());
    }

    @Test
    public void anEmptySearchWordOnlyAsksForAKeyword() {
        tap(R.id.btn_top_search);
        search("  ");
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shown(R.id.root_number));
    }

    /** Long press on "beta" of page 1's second line: the word is selected. */
    private SelectedTextObject selectBeta() {
        float[] beta = onScreen(150, 842 - 700 - 8);
        touch(MotionEvent.ACTION_DOWN, beta[0], beta[1]);
        AppRun.idleFor(700);
        touch(MotionEvent.ACTION_UP, beta[0], beta[1]);
        AppRun.idle();
        SelectedTextObject sel = caj.getSelectTextObject(1);
        assertEquals("beta", sel.getDesc());
        return sel;
    }

    /** "beta" selected, then the end handle dragged to the line's end. */
    private void selectBetaGamma() {
        SelectedTextObject sel = selectBeta();
        PageBox box = caj.pageRects.get(0);
        Rect r = NoteObject.PointtoDP(sel.getRects().get(0), box.scaleF);
        int w = StaticData.text_select_anchor_hittest_width / 2;
        float x = box.contentLeft() + r.right + w - scrollX(), y = box.contentTop() + r.bottom + w - scrollY();
        float[] end = onScreen(72 + 230, 842 - 700 - 8);
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, (x + end[0]) / 2, end[1]);
        touch(MotionEvent.ACTION_MOVE, end[0], end[1]);
        touch(MotionEvent.ACTION_UP, end[0], end[1]);
        AppRun.idle();
    }

    @Test
    public void aSelectionDraggedByItsHandleIsCopiedToTheClipboard() {
        selectBetaGamma();
        tap(R.id.btn_copy);
        ClipboardManager cb = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("beta gamma", cb.getPrimaryClip().getItemAt(0).getText().toString().trim());
    }

    @Test
    public void theTranslateBarOpensOnASelectionAndShowsTheServersAnswer() {
        StandInServer server = StandInServer.start();
        try {
            selectBeta();
            tap(R.id.btn_translation);
            AppRun.settle(500);
            assertEquals("自动检测：英译中", ((TextView) shown(R.id.tv_translate_info)).getText().toString());
            assertEquals("[zh] beta", ((TextView) shown(R.id.tv_translate_content)).getText().toString().trim());
        } finally {
            server.stop();
        }
    }

    @Test
    public void docInfoShowsTheFilesFacts() {
        tap(R.id.btn_more);
        tap(R.id.ll_more_doc_info);
        tap(R.id.tv_note_activity_tab2);
        List<String> t = texts();
        assertTrue(t.containsAll(List.of("toolbar.pdf", "21.0CM*29.69CM", "1.34KB", "pdf")));
    }

    /** The system's print service: keeps what it is handed. */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        static PrintDocumentAdapter adapter;

        @Implementation
        protected Object print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            adapter = documentAdapter;
            return null;
        }
    }

    /** The platform's PDF writer (native, which the host lacks): keeps each page drawn on a bitmap. */
    @Implements(PdfDocument.class)
    public static class BitmapPdfDocument {
        static final List<Bitmap> pages = new ArrayList<>();

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws Exception {
            Bitmap b = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            pages.add(b);
            Constructor<PdfDocument.Page> c = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
            c.setAccessible(true);
            return c.newInstance(new Canvas(b), info);
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
        }

        @Implementation
        protected void writeTo(OutputStream out) {
        }

        @Implementation
        protected void close() {
        }
    }

    /** Print from the more menu; the adapter the print manager was handed. */
    private PrintDocumentAdapter openPrint() {
        tap(R.id.btn_more);
        tap(R.id.ll_more_print);
        return RecordingPrintManager.adapter;
    }

    private static PrintAttributes a4() {
        return new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
    }

    @Test
    @Config(shadows = {RecordingPrintManager.class, BitmapPdfDocument.class})
    public void printHandsEveryPageToThePrintManager() throws Exception {
        PrintDocumentAdapter adapter = openPrint();
        PrintAttributes a4 = a4();
        final PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        adapter.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo i, boolean changed) {
                info[0] = i;
            }
        }, null);
        assertEquals(3, info[0].getPageCount());
        final PageRange[][] written = new PageRange[1][];
        try (ParcelFileDescriptor pfd = ParcelFileDescriptor.open(File.createTempFile("print", ".pdf"), ParcelFileDescriptor.MODE_READ_WRITE)) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, pfd, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    written[0] = pages;
                }
            });
        }
        assertEquals("[PageRange[0 - 2]]", Arrays.toString(written[0]));
        assertEquals(3, BitmapPdfDocument.pages.size());
        // "Page 1" is printed in ink at the head of the first page
        Bitmap page1 = BitmapPdfDocument.pages.get(0);
        int ink = 0;
        for (int x = 0; x < page1.getWidth(); x++) for (int y = 0; y < page1.getHeight() / 4; y++) if ((page1.getPixel(x, y) & 0xff) < 100) ink++;
        assertTrue(ink > 20);
    }

    // a print cancelled part way, then laid out and written again, reports just the whole document
    @Test
    @Config(shadows = {RecordingPrintManager.class, BitmapPdfDocument.class})
    public void aPrintAfterACancelledOneReportsTheWholeDocumentOnce() throws Exception {
        PrintDocumentAdapter adapter = openPrint();
        PrintAttributes a4 = a4();
        final List<String> written = new ArrayList<>();
        PrintDocumentAdapter.LayoutResultCallback laidOut = new PrintDocumentAdapter.LayoutResultCallback() {};
        PrintDocumentAdapter.WriteResultCallback done = new PrintDocumentAdapter.WriteResultCallback() {
            @Override
            public void onWriteFinished(PageRange[] pages) {
                written.add(Arrays.toString(pages));
            }
        };
        CancellationSignal cancelled = new CancellationSignal();
        cancelled.cancel();
        try (ParcelFileDescriptor pfd = ParcelFileDescriptor.open(File.createTempFile("print", ".pdf"), ParcelFileDescriptor.MODE_READ_WRITE)) {
            adapter.onLayout(null, a4, new CancellationSignal(), laidOut, null);
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, pfd, cancelled, done);
            adapter.onLayout(null, a4, new CancellationSignal(), laidOut, null);
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, pfd, new CancellationSignal(), done);
        }
        assertEquals(List.of("[PageRange[0 - 2]]"), written);
    }

    @Test
    public void aRegionScreenshotIsSavedAsPngAndOfferedForSharing() {
        tap(R.id.btn_more);
        tap(R.id.ll_more_cute);
        tap(R.id.btn_save);
        String toast = ShadowToast.getTextOfLatestToast();
        File png = new File(toast.substring(toast.indexOf('/')));
        Bitmap b = BitmapFactory.decodeFile(png.getPath());
        assertTrue(b.getWidth() > 100 && b.getHeight() > 100);

        tapPage();
        tap(R.id.btn_more);
        tap(R.id.ll_more_cute);
        tap(R.id.btn_share);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
    }

    @Test
    public void aBackgroundColourRepaintsEveryPage() {
        caj.findViewById(R.id.render_scrollview).scrollTo(0, 100000);
        AppRun.idleFor(100);
        Bitmap before = screen();
        tap(R.id.btn_display_setting);
        View swatch = AppRun.findByText(shown(R.id.ll_bottom_bar_1_bg1), "护眼");
        while (!swatch.isClickable()) swatch = (View) swatch.getParent();
        swatch.performClick();
        AppRun.idle();
        tapPage();
        Bitmap after = screen();
        int y = after.getHeight() - 300;
        assertEquals(Color.WHITE, before.getPixel(320, y));
        assertEquals(0xFFD2E3C7, after.getPixel(320, y));
    }

    /** The window starts at the system's brightness (-1, here 128 of 255: grade 4); up and down step by 1/8, down no lower than 1/8. */
    @Test
    public void volumeKeysStepTheBrightness() {
        Settings.System.putInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        int[] keys = {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN};
        float[] expected = {0.625f, 0.375f, 0.25f, 0.125f, 0.125f};
        for (int i = 0; i < keys.length; i++) {
            if (i == 1) { // back to following the system
                WindowManager.LayoutParams lp = reader.getWindow().getAttributes();
                lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                reader.getWindow().setAttributes(lp);
            }
            assertTrue(reader.onKeyDown(keys[i], new KeyEvent(KeyEvent.ACTION_DOWN, keys[i])));
            assertEquals(expected[i], reader.getWindow().getAttributes().screenBrightness, 0.001f);
        }
    }
}
