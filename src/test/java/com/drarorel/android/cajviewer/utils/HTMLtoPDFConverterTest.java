package com.drarorel.android.cajviewer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.inter.InterTranslateshow;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HTMLtoPDFConverterTest {

    @Test
    public void pdfInTheDownloadPathHoldsTheText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CAJManager.init(app);
        CAJManager.getInstance().setMyRootDir();
        CAJManager.getInstance().setGetUserID("u1");
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 400; i++) longText.append("机器翻译的结果 line ").append(i).append(' ');
        String html = new InterTranslateshow() {}.getSampleHTML("<h1>Translated &amp; kept</h1><p>你好，世界。</p><p>" + longText + "</p>");

        File pdf = new HTMLtoPDFConverter(app).convertHtmlToPdf(html, "paper");

        assertEquals(new File(CAJManager.getInstance().getDownloadPath(), "paper.pdf"), pdf);
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.contains("Translated & kept") && text.contains("你好，世界。") && text.contains("line 399"));
            assertTrue(doc.getNumberOfPages() > 1);
        }
    }
}
