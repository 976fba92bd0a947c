package com.drarorel.android.cajreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.drarorel.android.cajviewer.AppRun.shown;
import static com.drarorel.android.cajviewer.AppRun.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.pageview.PageBox;
import com.drarorel.android.cajreader.pageview.View_Caj;
import com.drarorel.android.cajviewer.AppRun;
import com.drarorel.android.cajviewer.activity.MainActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Notes made from the reader's bars on a PDF sent to the app, saved to the note XML and read back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotesTest {
    private ActivityController<MainActivity> main;
    private ActivityController<PageRender> reader;
    private View_Caj caj;

    private void open(File f) {
        main.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/pdf"));
        for (int i = 0; i < 200 && shadowOf(main.get()).peekNextStartedActivity() == null; i++) AppRun.settle(20);
        reader = AppRun.start(PageRender.class, shadowOf(main.get()).getNextStartedActivity());
        caj = PageRender.listView.get(PageRender.listView.size() - 1);
        draw();
        AppRun.idleFor(600);
    }

    private void draw() {
        View root = reader.get().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 3; i++) {
            root.draw(new Canvas(b));
            AppRun.settle(100);
        }
    }

    private void touch(int action, float[] p) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, p[0], p[1], 0);
        caj.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Where a point of page 1 (PDF points from its top left) is on the reader's view. */
    private float[] at(float xPt, float yPt) {
        PageBox box = caj.pageRects.get(0);
        return new float[]{box.contentLeft() + NoteObject.PointtoDP((int) (xPt * 100), box.scaleF) - caj.findViewById(R.id.render_horiscrollview).getScrollX(),
                box.contentTop() + NoteObject.PointtoDP((int) (yPt * 100), box.scaleF) - caj.findViewById(R.id.render_scrollview).getScrollY()};
    }

    private void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, at(x1, y1));
        for (int i = 1; i <= 4; i++) touch(MotionEvent.ACTION_MOVE, at(x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4));
        touch(MotionEvent.ACTION_UP, at(x2, y2));
        AppRun.idle();
        draw();
    }

    private void longPress(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, at(x, y));
        AppRun.idleFor(700);
        touch(MotionEvent.ACTION_UP, at(x, y));
        AppRun.idle();
    }



    private void tapPage() {
        float[] p = {caj.getWidth() / 2f, caj.getHeight() / 2f};
        touch(MotionEvent.ACTION_DOWN, p);
        touch(MotionEvent.ACTION_UP, p);
        AppRun.idleFor(400);
    }

    private static EditText editor(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editor(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** The shown row of the note list that holds a note of this type. */
    private static View row(ListView list, int type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
            if (item instanceof NoteObject && ((NoteObject) item).getNoteType() == type) return list.getChildAt(i);
        }
        throw new AssertionError("no row of type " + type);
    }

    private static List<String> kinds(List<NoteObject> notes) {
        List<String> out = new ArrayList<>();
        for (NoteObject n : notes) out.add(n.getTypeString());
        return out;
    }

    private static NoteObject ofType(List<NoteObject> notes, String type) {
        for (NoteObject n : notes) if (n.getTypeString().equals(type)) return n;
        return null;
    }

    private static List<NoteObject> load(File xml) {
        List<NoteObject> notes = new ArrayList<>();
        NoteObject.getNoteList(xml, notes, null);
        return notes;
    }

    /** One page; its line "alpha beta gamma" sits 142 pt from the top. */
    private static File pdf(String name) throws Exception {
        File f = new File(AppRun.app().getExternalFilesDir(null), name);
        try (PDDocument doc = new PDDocument()) {
            PDPage p = new PDPage(PDRectangle.A4);
            doc.addPage(p);
            try (PDPageContentStream cs = new PDPageContentStream(doc, p)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                cs.newLineAtOffset(72, 700);
                cs.showText("alpha beta gamma");
                cs.endText();
            }
            doc.save(f);
        }
        return f;
    }

    @Test
    public void everyKindMadeFromTheBarsIsSavedAndLoadedBack() throws Exception {
        main = AppRun.startMain();
        File f = pdf("notes.pdf");
        open(f);
        // a long press selects a word; the selection bar marks it
        int[] marks = {NoteObject.XOB_HIGHLIGHT, NoteObject.XOB_UNDERLINE, NoteObject.XOB_CROSSOUT};
        float[] words = {100, 160, 230};
        for (int i = 0; i < 3; i++) {
            longPress(words[i], 134);
            tap(marks[i]);
            draw();
        }
        // the drawing tools, each dragged up and left
        tapPage();
        tap(R.id.btn_add_annotation);
        int[] tools = {R.id.btn_pencil, R.id.btn_markpen, R.id.btn_add_line, R.id.btn_add_rectangle, R.id.btn_add_ellipse};
        for (int i = 0; i < tools.length; i++) {
            tap(tools[i]);
            drag(300, 250 + 80 * i, 200, 200 + 80 * i);
        }
        tap(R.id.btn_text_free);
        touch(MotionEvent.ACTION_DOWN, at(100, 700));
        touch(MotionEvent.ACTION_UP, at(100, 700));
        AppRun.idle();
        draw(); // the page redraws before any text is typed
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        EditText edit = editor(windows.get(windows.size() - 1));
        edit.setText("free words");
        edit.clearFocus(); // the user leaves the editor
        AppRun.idle();
        draw();
        assertEquals(List.of("Highlight", "Underline", "Crossout", "Curve", "MarkerCurve", "Line", "Rectangle", "Ellipse", "FreeText"), kinds(caj.getListNote()));
        // the eraser wipes the line (dragged up-left) where it passes
        tap(R.id.curve_state);
        drag(250, 385, 255, 390);
        assertNull(ofType(caj.getListNote(), "Line"));
        tap(R.id.btn_close);
        tapPage(); // leaving the tools swallows one tap
        tapPage();
        tap(R.id.btn_more);
        tap(R.id.ll_more_bar_addmark);
        // the note list: edit the highlight's text, delete the pencil curve
        tapPage();
        tap(R.id.btn_note);
        ListView list = (ListView) shown(R.id.listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
        row(list, NoteObject.XOB_HIGHLIGHT).findViewById(R.id.edit).performClick();
        AppRun.idle();
        ((EditText) shown(R.id.editText)).setText("my note");
        tap(R.id.publish);
        row(list, NoteObject.XOB_CURVE).findViewById(R.id.delete).performClick();
        AppRun.idle();

        List<String> expected = List.of("Highlight", "Underline", "Crossout", "MarkerCurve", "Rectangle", "Ellipse", "FreeText", "Bookmark");
        File xml = new File(caj.getFragment_caj().getArguments().getString("NotePath"));
        for (int i = 0; i < 250 && !(xml.exists() && kinds(load(xml)).equals(expected) && "my note".equals(ofType(load(xml), "Highlight").getDesc())); i++) {
            AppRun.settle(20);
        }
        reader.pause().stop().destroy();
        open(f);
        List<NoteObject> notes = caj.getListNote();
        assertEquals(expected, kinds(notes));
        assertEquals("my note", ofType(notes, "Highlight").getDesc());
        assertEquals("beta", ofType(notes, "Underline").getDesc());
        NoteObject text = ofType(notes, "FreeText");
        assertEquals("free words", text.getDesc());
        assertEquals(10000, text.bounds().left, 100);
        assertEquals(70000, text.bounds().top, 100);
        draw();
    }

    @Test
    public void aDragAfterAToolHighlightMakesNoSecondOne() throws Exception {
        main = AppRun.startMain();
        open(pdf("drag.pdf"));
        caj.beginTextSelect(NoteObject.XOB_HIGHLIGHT); // the pad bar's highlight tool
        drag(80, 134, 180, 134);
        drag(300, 500, 300, 450);
        assertEquals(List.of("Highlight"), kinds(caj.getListNote()));
    }

    @Test
    public void aShapeDraggedUpLeftIsHitInsideItsBox() {
        NoteObject line = NoteObject.createNoteObject(NoteObject.XOB_LINE);
        line.addFirstAddPoint(new Point(30000, 40000));
        line.addMoveAddPoint(new Point(20000, 30000));
        assertTrue(line.hitTest(new Point(25000, 35000)));
        assertFalse(line.hitTest(new Point(35000, 35000)));
    }

    @Test
    public void aMovedFreeTextIsSavedWhereItNowIs() throws Exception {
        NoteObject text = NoteObject.createNoteObject(NoteObject.XOB_FREETEXT);
        text.setPage(1);
        text.setDesc("words");
        text.addFirstAddPoint(new Point(10000, 20000));
        text.addMoveAddPoint(new Point(15000, 2000));
        File xml = File.createTempFile("notes", ".xml");
        NoteObject.saveNoteList(xml, List.of(text));
        NoteObject loaded = load(xml).get(0);
        assertEquals(new Rect(10000, 20000, 25000, 22000), loaded.bounds());
        loaded.moveOrResize(8, 1000, -500);
        NoteObject.saveNoteList(xml, List.of(loaded));
        assertEquals(new Rect(11000, 19500, 26000, 21500), load(xml).get(0).bounds());
    }
}
