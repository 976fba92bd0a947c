package com.drarorel.android.cajreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.drarorel.android.cajreader.pageview.TiledView;
import com.drarorel.android.cajreader.pageview.View_Caj;
import com.drarorel.android.cajviewer.AppRun;
import com.drarorel.android.cajviewer.activity.MainActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The reader, run from the app's start: documents made here, sent in as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderTest {
    private ActivityController<MainActivity> main;

    @Before
    public void start() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        main = AppRun.startMain();
    }

    /** n A4 pages, page i saying "Page i" at its top. */
    static File pdf(String name, int n, String password) throws Exception {
        File f = new File(AppRun.app().getExternalFilesDir(null), name);
        try (PDDocument doc = new PDDocument()) {
            for (int i = 1; i <= n; i++) {
                PDPage p = new PDPage(PDRectangle.A4);
                doc.addPage(p);
                try (PDPageContentStream cs = new PDPageContentStream(doc, p)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    cs.newLineAtOffset(72, 760);
                    cs.showText("Page " + i);
                    cs.endText();
                }
            }
            if (password != null) {
                doc.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
            }
            doc.save(f);
        }
        return f;
    }

    /** Another app sends the file (VIEW); returns the reader the app opens, or null. */
    private ActivityController<PageRender> view(File f) throws InterruptedException {
        main.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/pdf"));
        return opened();
    }

    /** The reader the app starts once the file is open, or null when it shows a message instead. */
    private ActivityController<PageRender> opened() throws InterruptedException {
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            AppRun.idle();
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            if (next != null) return AppRun.start(PageRender.class, next);
            Thread.sleep(20);
        }
        return null;
    }

    private static View_Caj caj() {
        return PageRender.listView.get(PageRender.listView.size() - 1);
    }

    /** Lets the screen draw, the engine render what it asks for, and the images arrive; returns the screen. */
    static Bitmap screen(Activity a) throws InterruptedException {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Thread engine = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("ReaderExLib-render")) engine = t;
        for (int i = 0; i < 3; i++) {
            root.draw(new Canvas(b));
            do Thread.sleep(30); while (engine.getState() == Thread.State.RUNNABLE);
            AppRun.idle();
        }
        root.draw(new Canvas(b));
        return b;
    }

    /** Dark pixels in the box (x, y, w, h) of the bitmap. */
    static int ink(Bitmap b, int x, int y, int w, int h) {
        int n = 0;
        for (int i = x; i < x + w; i++) for (int j = y; j < y + h; j++) if (Color.red(b.getPixel(i, j)) < 100) n++;
        return n;
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        AppRun.idleFor(50);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /** Two fingers on v, apart by each span in turn (a pinch when the spans grow). */
    private static void pinch(View v, float... spans) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        touch(v, MotionEvent.ACTION_DOWN, x, y - spans[0] / 2);
        for (int i = 0; i < spans.length; i++) fingers(v, i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << 8 : MotionEvent.ACTION_MOVE, x, y, spans[i]);
        fingers(v, MotionEvent.ACTION_POINTER_UP | 1 << 8, x, y, spans[spans.length - 1]);
        touch(v, MotionEvent.ACTION_UP, x, y - spans[spans.length - 1] / 2);
        AppRun.idle();
    }

    private static void fingers(View v, int action, float x, float y, float span) {
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = x;
            pc[i].y = y + (i == 0 ? -span : span) / 2;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        AppRun.idleFor(20);
    }

    private static void doubleTap(View v, float x, float y) {
        tap(v, x, y);
        AppRun.idleFor(100);
        tap(v, x, y);
        AppRun.idleFor(1000);
    }

    private static int scrollY() {
        return caj().findViewById(R.id.render_scrollview).getScrollY();
    }

    @Test
    public void aSentPdfOpensToRenderedPagesAndReopensFromTheRecentListWhereItWasLeft() throws Exception {
        ActivityController<PageRender> rc = view(pdf("paper.pdf", 6, null));
        View_Caj v = caj();
        assertEquals(6, v.getPageCount());
        Bitmap shot = screen(rc.get());
        TiledView first = (TiledView) v.myview.getChildAt(0);
        assertEquals(1, first.getTopPage());
        // "Page 1" sits at the top left of the first page, the rest of the page is blank
        assertTrue(ink(shot, first.getLeft() + 60, first.getTop() + 60, 200, 60) > 50);
        assertEquals(0, ink(shot, first.getLeft() + 60, first.getTop() + 400, 400, 400));

        pinch(v, 300, 450, 600);
        float scale = v.mScale;
        assertTrue(scale > 0.3f);
        v.findViewById(R.id.render_scrollview).scrollTo(0, v.pageRects.get(3).top + 10);
        AppRun.idle();
        assertEquals(4, v.mCurPage);
        rc.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(rc.get().isFinishing());
        rc.pause().stop().destroy();
        assertFalse(PageRender.listView.contains(v));

        // the file now heads the recent list; from there it opens where it was left, as large as it was
        AppRun.tapText(main.get(), "paper.pdf");
        rc = opened();
        screen(rc.get());
        AppRun.idleFor(500);
        v = caj();
        assertEquals(scale, v.mScale, 0.001f);
        assertEquals(4, v.mCurPage);
    }

    @Test
    public void tapsDoubleTapsTheFastScrollBarAndZoomMoveThroughTheDocument() throws Exception {
        PageRender reader = view(pdf("long.pdf", 6, null)).get();
        View_Caj v = caj();
        screen(reader);
        int w = v.getWidth(), h = v.getHeight(), edge = StaticData.mTapBoxWidth;
        // a tap at the foot of the right edge goes on by a screen, at its head back again
        tap(v, w - edge / 2, h - edge / 2);
        AppRun.idleFor(1000);
        screen(reader);
        assertEquals(PageRender.windowSize.y - edge, scrollY());
        tap(v, w - edge / 2, edge / 2);
        AppRun.idleFor(1000);
        screen(reader);
        assertEquals(0, scrollY());
        // a double tap there jumps to the last page, at the head to the first
        doubleTap(v, edge / 2, h - edge / 2);
        screen(reader);
        assertEquals(6, v.mCurPage);
        doubleTap(v, edge / 2, edge / 2);
        screen(reader);
        assertEquals(1, v.mCurPage);

        // scrolling shows the fast-scroll bar, and each page its number, for a second
        View bar = v.findViewById(R.id.seekBar_main_scrollThumb);
        v.findViewById(R.id.render_scrollview).scrollTo(0, v.pageRects.get(2).top);
        AppRun.idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        Bitmap shot = screen(reader);
        TiledView page3 = (TiledView) v.myview.getChildAt(0);
        assertEquals(3, page3.getTopPage());
        assertEquals(Color.parseColor("#525252"), shot.getPixel(page3.getLeft() + 10, page3.getBottom() - scrollY() - 10));
        AppRun.idleFor(1100);
        assertEquals(View.GONE, bar.getVisibility());
        // dragging the bar to its middle scrolls to the middle
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
        AppRun.idle();
        assertEquals((v.myview.getHeight() - v.getHeight()) / 2, scrollY(), 2);

        // fingers apart zoom in; a double tap fits the width again
        float fit = v.mScale;
        pinch(v, 300, 450, 500, 900);
        assertEquals(PageRender.SCALE_MODE.NUMBER, v.ScaleMode);
        assertTrue(v.mScale > fit * 1.5f);
        doubleTap(v, w / 2f, h / 2f);
        assertEquals(PageRender.SCALE_MODE.FITWIDTH, v.ScaleMode);
        assertEquals(fit, v.mScale, 0.001f);
    }

    private static void scrollBy(View_Caj v, int dy) {
        View s = v.findViewById(R.id.render_scrollview);
        s.scrollTo(0, s.getScrollY() + dy);
        AppRun.idle();
    }

    @Test
    public void aProtectedOrDamagedFileGivesTheOpenFailedMessage() throws Exception {
        assertNull(view(pdf("locked.pdf", 3, "secret")));
        assertEquals("打开失败", ShadowToast.getTextOfLatestToast());
        File broken = new File(AppRun.app().getExternalFilesDir(null), "broken.pdf");
        Files.write(broken.toPath(), "%PDF-1.4 not really".getBytes());
        ShadowToast.reset();
        assertNull(view(broken));
        assertEquals("打开失败", ShadowToast.getTextOfLatestToast());
    }
}
