// Stand-in for iText's FontProvider (not served; iText may not be used here, AGPL): the font files
// that text may be set in, in the order added.
package com.itextpdf.layout.font;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FontProvider {
    private final List<File> fonts = new ArrayList<>();

    /** The PDF standard fonts: openhtmltopdf has them built in. */
    public void addStandardPdfFonts() {
    }

    /** A TrueType / OpenType font file, embedded (as a subset) in the PDFs that use it. */
    public void addFont(String fontPath) {
        fonts.add(new File(fontPath));
    }

    public List<File> getFontFiles() {
        return fonts;
    }
}
