package com.drarorel.android.cajreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.drarorel.android.cajviewer.AppRun;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.MainActivity;
import com.drarorel.android.cajviewer.activity.WebViewActivity;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J25: a .docx sent to the app is converted to HTML holding its text and shown in the web viewer. */
@RunWith(RobolectricTestRunner.class)
public class WordDocumentTest {
    @Test
    public void docxOpensAsHtmlInTheWebViewer() throws Exception {
        ActivityController<MainActivity> main = AppRun.startMain();
        File docx = new File(AppRun.app().getExternalFilesDir(null), "notes.docx");
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            XWPFParagraph h = doc.createParagraph();
            h.setStyle("Heading1");
            h.createRun().setText("Field Notes");
            doc.createParagraph().createRun().setText("Rivers & hills seen on Monday.");
            doc.write(out);
        }
        for (String type : new String[]{"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"}) {
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(docx), type);
            assertEquals(MainActivity.class.getName(), AppRun.app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        }
        main.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(docx),
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"));
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            AppRun.idle();
            next = shadowOf(main.get()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the web viewer was not started", next);
        assertEquals("notes.docx", next.getStringExtra("INTENT_TITLE"));
        String url = shadowOf((WebView) AppRun.start(WebViewActivity.class, next).get().findViewById(R.id.translate_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:") && url.endsWith("notes.docx.html"));
        String html = new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h1>Field Notes</h1>\n<p>Rivers &amp; hills seen on Monday.</p>"));
    }
}
