package com.drarorel.android.cajreader.ms;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.StyleDescription;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a Word file (.doc through HWPF, .docx through XWPF) into a plain HTML file in cacheDir:
 * headings (styles "heading N", "title") and paragraphs as text, table cells as paragraphs.
 * htmlPath is that file; isOk() tells whether it was written.
 */
public class WordUtil {
    private static final Pattern HEADING = Pattern.compile("heading\\s*(\\d)");

    public String htmlPath;
    private boolean ok = false;

    public WordUtil(String path, File cacheDir) {
        File html = new File(cacheDir, new File(path).getName() + ".html");
        cacheDir.mkdirs();
        try (InputStream in = new FileInputStream(path);
             Writer out = new OutputStreamWriter(new FileOutputStream(html), StandardCharsets.UTF_8)) {
            out.write("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(new File(path).getName())
                    + "</title></head><body>\n");
            if (path.toLowerCase(Locale.ROOT).endsWith(".docx")) {
                XWPFDocument doc = new XWPFDocument(in);
                for (IBodyElement element : doc.getBodyElements()) {
                    if (element instanceof XWPFParagraph) {
                        writeDocx(doc, (XWPFParagraph) element, out);
                    } else if (element instanceof XWPFTable) {
                        for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                            for (XWPFTableCell cell : row.getTableCells()) {
                                for (XWPFParagraph p : cell.getParagraphs()) {
                                    writeDocx(doc, p, out);
                                }
                            }
                        }
                    }
                }
                doc.close();
            } else {
                HWPFDocument doc = new HWPFDocument(in);
                Range range = doc.getRange();
                for (int i = 0; i < range.numParagraphs(); i++) {
                    Paragraph p = range.getParagraph(i);
                    StyleDescription style = doc.getStyleSheet().getStyleDescription(p.getStyleIndex());
                    write(out, style == null ? null : style.getName(), Range.stripFields(p.text()));
                }
                doc.close();
            }
            out.write("</body></html>\n");
            htmlPath = html.getAbsolutePath();
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOk() {
        return ok;
    }

    private static void writeDocx(XWPFDocument doc, XWPFParagraph p, Writer out) throws java.io.IOException {
        XWPFStyle style = p.getStyleID() == null || doc.getStyles() == null ? null : doc.getStyles().getStyle(p.getStyleID());
        write(out, style == null ? p.getStyleID() : style.getName(), p.getText());
    }

    // One block: <hN> for a heading style, <p> otherwise; empty paragraphs are left out.
    private static void write(Writer out, String styleName, String text) throws java.io.IOException {
        text = text.replaceAll("\\p{Cntrl}", " ").trim();
        if (text.isEmpty()) {
            return;
        }
        String tag = "p";
        if (styleName != null) {
            String name = styleName.toLowerCase(Locale.ROOT);
            Matcher m = HEADING.matcher(name);
            if (m.find()) {
                tag = "h" + Math.max(1, Math.min(6, Integer.parseInt(m.group(1))));
            } else if (name.equals("title")) {
                tag = "h1";
            }
        }
        out.write("<" + tag + ">" + escape(text) + "</" + tag + ">\n");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
