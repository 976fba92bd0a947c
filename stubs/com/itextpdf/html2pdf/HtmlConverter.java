// Stand-in for pdfHTML's HtmlConverter (not served; iText may not be used here, AGPL): hands the
// HTML to openhtmltopdf (over PDFBox), with jsoup making a W3C DOM of HTML that isn't XHTML. The
// FontProvider's font files are offered for every character that the page's own fonts lack.
package com.itextpdf.html2pdf;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.openhtmltopdf.outputdevice.helper.BaseRendererBuilder;
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;

import java.io.File;
import java.io.IOException;
import java.util.EnumSet;

public class HtmlConverter {

    /** Writes the HTML as a PDF to pdfDocument's stream and closes it. */
    public static void convertToPdf(String html, PdfDocument pdfDocument, ConverterProperties properties) throws IOException {
        PdfRendererBuilder builder = new PdfRendererBuilder();
        builder.withW3cDocument(W3CDom.convert(Jsoup.parse(html)), null);
        for (File font : properties.getFontProvider().getFontFiles()) {
            builder.useFont(font, font.getName(), 400, BaseRendererBuilder.FontStyle.NORMAL, true,
                    EnumSet.of(BaseRendererBuilder.FSFontUseCase.DOCUMENT, BaseRendererBuilder.FSFontUseCase.FALLBACK_PRE));
        }
        builder.toStream(pdfDocument.getOutputStream());
        try {
            builder.run();
        } finally {
            pdfDocument.close();
        }
    }
}
