// Stand-in for iText's FontProvider (not served; iText may not be used here, AGPL): the fonts that
// text may be set in, in the order added. A character goes in the first of them that has it.
package com.itextpdf.layout.font;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FontProvider {
    /** A font file path, or null for the standard font. */
    private final List<String> fonts = new ArrayList<>();

    /** The PDF standard sans-serif font (Helvetica, Latin text), which needs no file. */
    public void addStandardPdfFonts() {
        fonts.add(null);
    }

    /** A TrueType / OpenType font file, embedded (as a subset) in the PDFs that use it. */
    public void addFont(String fontPath) {
        fonts.add(fontPath);
    }

    /** The fonts loaded into one document, in the order added. */
    public List<PDFont> loadFonts(PDDocument document) throws IOException {
        List<PDFont> list = new ArrayList<>();
        for (String path : fonts) {
            list.add(path == null ? new PDType1Font(Standard14Fonts.FontName.HELVETICA) : PDType0Font.load(document, new File(path)));
        }
        return list;
    }
}
