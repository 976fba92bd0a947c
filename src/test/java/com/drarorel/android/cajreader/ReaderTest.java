package com.drarorel.android.cajreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderTest {

    /** A PDF of n A4 pages, each saying "Page i". */
    static File pdf(String name, int n) throws Exception {
        File f = new File(AppRun.app().getExternalFilesDir(null), name);
        try (PDDocument doc = new PDDocument()) {
            for (int i = 1; i <= n; i++) {
                PDPage p = new PDPage(PDRectangle.A4);
                doc.addPage(p);
                try (PDPageContentStream cs = new PDPageContentStream(doc, p)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    cs.newLineAtOffset(72, 700);
                    cs.showText("Page " + i);
                    cs.endText();
                }
            }
            doc.save(f);
        }
        return f;
    }

    @Test
    public void viewIntentOpensTheReader() throws Exception {
        File f = pdf("three.pdf", 3);
        ActivityController<MainActivity> main = AppRun.startMain();
        main.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/pdf"));
        AppRun.idle();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(next);
        PageRender reader = AppRun.start(PageRender.class, next).get();
        for (int i = 0; i < 20; i++) { AppRun.idleFor(200); Thread.sleep(50); }
        View_Caj v = PageRender.listView.get(PageRender.listView.size() - 1);
        System.out.println("pages " + v.getPageCount() + " children " + v.myview.getChildCount() + " " + v.myview.getWidth() + "x" + v.myview.getHeight());
        for (int i = 0; i < v.myview.getChildCount(); i++) { TiledView t = (TiledView) v.myview.getChildAt(i); System.out.println(t.getTopPage() + " " + t.getLeft() + "," + t.getTop() + " " + t.getWidth() + "x" + t.getHeight()); }
    }
}
