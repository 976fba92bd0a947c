// Stand-in for pdfHTML's ConverterProperties (not served; iText may not be used here, AGPL): the
// fonts the HtmlConverter sets text in.
package com.itextpdf.html2pdf;

import com.itextpdf.layout.font.FontProvider;

public class ConverterProperties {
    private FontProvider fontProvider;

    public ConverterProperties setFontProvider(FontProvider fontProvider) {
        this.fontProvider = fontProvider;
        return this;
    }

    public FontProvider getFontProvider() {
        return fontProvider;
    }
}
