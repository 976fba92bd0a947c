// Stand-in for pdfHTML's HtmlConverter (not served; iText may not be used here, AGPL): sets the text
// of an HTML page on A4 pages with PDFBox. Block elements become paragraphs (headings larger),
// inline markup is dropped, white space collapses as in a browser, lines wrap at spaces and
// between CJK characters, and a full page goes on to the next. head, style and script are skipped.
package com.itextpdf.html2pdf;

import com.itextpdf.kernel.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlConverter {
    private static final float MARGIN = 50;
    private static final float TEXT_SIZE = 12;
    private static final float HEADING_SIZE = 18;
    private static final Pattern TOKEN = Pattern.compile("<!--.*?-->|<(/?)([A-Za-z][A-Za-z0-9]*)[^>]*>|<[^>]*>|([^<]+)", Pattern.DOTALL);
    private static final Pattern ENTITY = Pattern.compile("&(#[xX][0-9a-fA-F]+|#[0-9]+|[a-zA-Z]+);");
    private static final List<String> BLOCKS = Arrays.asList("address", "article", "blockquote", "body", "br", "dd", "div", "dl", "dt",
            "footer", "h1", "h2", "h3", "h4", "h5", "h6", "header", "hr", "html", "li", "ol", "p", "pre", "section", "table", "td", "th", "tr", "ul");
    private static final List<String> SKIPPED = Arrays.asList("head", "script", "style", "title");

    private final PDDocument document;
    private final List<PDFont> fonts;
    private final Map<Integer, PDFont> fontOf = new HashMap<>();
    private PDPageContentStream stream;
    private float y;

    private HtmlConverter(PDDocument document, List<PDFont> fonts) {
        this.document = document;
        this.fonts = fonts;
    }

    /** Lays the HTML out on pdfDocument and closes it (which writes it out). */
    public static void convertToPdf(String html, PdfDocument pdfDocument, ConverterProperties properties) throws IOException {
        PDDocument document = pdfDocument.getPdfBoxDocument();
        HtmlConverter converter = new HtmlConverter(document, properties.getFontProvider().loadFonts(document));
        try {
            converter.layout(html);
        } finally {
            if (converter.stream != null) converter.stream.close();
        }
        if (document.getNumberOfPages() == 0) document.addPage(new PDPage(PDRectangle.A4));
        pdfDocument.close();
    }

    private void layout(String html) throws IOException {
        StringBuilder text = new StringBuilder();
        boolean heading = false;
        int skip = 0;
        Matcher m = TOKEN.matcher(html);
        while (m.find()) {
            if (m.group(3) != null) {
                if (skip == 0) text.append(m.group(3));
                continue;
            }
            String tag = m.group(2) == null ? "" : m.group(2).toLowerCase();
            if (SKIPPED.contains(tag)) skip = Math.max(0, skip + (m.group(1).isEmpty() ? 1 : -1));
            if (BLOCKS.contains(tag)) {
                paragraph(text.toString(), heading ? HEADING_SIZE : TEXT_SIZE);
                text.setLength(0);
                heading = m.group(1).isEmpty() && tag.matches("h[1-6]");
            }
        }
        paragraph(text.toString(), heading ? HEADING_SIZE : TEXT_SIZE);
    }

    private void paragraph(String html, float size) throws IOException {
        String text = decode(html.replaceAll("\\s+", " ")).trim();
        if (text.isEmpty()) return;
        float leading = size * 1.5f;
        for (String line : wrap(text, size, PDRectangle.A4.getWidth() - 2 * MARGIN)) {
            if (stream == null || y - leading < MARGIN) newPage();
            y -= leading;
            show(line, size);
        }
        y -= size / 2;
    }

    private void newPage() throws IOException {
        if (stream != null) stream.close();
        PDPage page = new PDPage(PDRectangle.A4);
        document.addPage(page);
        stream = new PDPageContentStream(document, page);
        y = PDRectangle.A4.getHeight() - MARGIN;
    }

    /** One line, each run of characters in its own font. */
    private void show(String line, float size) throws IOException {
        stream.beginText();
        stream.newLineAtOffset(MARGIN, y);
        int start = 0;
        while (start < line.length()) {
            PDFont font = fontOf.get(line.codePointAt(start));
            int end = start;
            while (end < line.length() && fontOf.get(line.codePointAt(end)) == font) end += Character.charCount(line.codePointAt(end));
            stream.setFont(font, size);
            stream.showText(line.substring(start, end));
            start = end;
        }
        stream.endText();
    }

    /**
     * Greedy lines no wider than width. A line breaks at its last space (dropped) or next to a
     * CJK character, else where it is full. Characters that no font has are left out.
     */
    private List<String> wrap(String text, float size, float width) throws IOException {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        int lastBreak = -1;
        boolean prevIdeographic = false;
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            int cp = text.codePointAt(i);
            if (font(cp) == null) continue;
            boolean ideographic = Character.isIdeographic(cp);
            if (line.length() > 0 && width(line + new String(Character.toChars(cp)), size) > width) {
                int cut = cp == ' ' || lastBreak <= 0 ? line.length() : lastBreak;
                lines.add(line.substring(0, cut).trim());
                line.delete(0, cut);
                while (line.length() > 0 && line.charAt(0) == ' ') line.deleteCharAt(0);
                lastBreak = -1;
                if (cp == ' ') continue;
            }
            if (cp == ' ' || ideographic || prevIdeographic) lastBreak = line.length();
            line.appendCodePoint(cp);
            prevIdeographic = ideographic;
        }
        if (line.length() > 0) lines.add(line.toString());
        return lines;
    }

    private float width(CharSequence s, float size) throws IOException {
        float w = 0;
        for (int i = 0; i < s.length(); i += Character.charCount(Character.codePointAt(s, i))) {
            int cp = Character.codePointAt(s, i);
            w += font(cp).getStringWidth(new String(Character.toChars(cp)));
        }
        return w / 1000 * size;
    }

    /** The first font that has the character, or null. */
    private PDFont font(int cp) {
        if (!fontOf.containsKey(cp)) {
            PDFont found = null;
            for (PDFont f : fonts) {
                try {
                    f.encode(new String(Character.toChars(cp)));
                    found = f;
                    break;
                } catch (IllegalArgumentException | IOException e) {
                    // not in this font
                }
            }
            fontOf.put(cp, found);
        }
        return fontOf.get(cp);
    }

    private static String decode(String s) {
        Matcher m = ENTITY.matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String e = m.group(1);
            String r;
            if (e.startsWith("#x") || e.startsWith("#X")) r = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
            else if (e.startsWith("#")) r = new String(Character.toChars(Integer.parseInt(e.substring(1))));
            else if (e.equals("lt")) r = "<";
            else if (e.equals("gt")) r = ">";
            else if (e.equals("amp")) r = "&";
            else if (e.equals("quot")) r = "\"";
            else if (e.equals("apos")) r = "'";
            else if (e.equals("nbsp")) r = " ";
            else r = m.group();
            m.appendReplacement(out, Matcher.quoteReplacement(r));
        }
        m.appendTail(out);
        return out.toString();
    }
}
