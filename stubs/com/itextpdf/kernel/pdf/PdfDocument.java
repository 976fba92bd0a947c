// Stand-in for iText's PdfDocument (not served; iText may not be used here, AGPL): a PDFBox
// document that close() writes to the PdfWriter's stream.
package com.itextpdf.kernel.pdf;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;

public class PdfDocument {
    private final PdfWriter writer;
    private final PDDocument document = new PDDocument();

    public PdfDocument(PdfWriter writer) {
        this.writer = writer;
    }

    /** The PDFBox document that the pages are laid out on. */
    public PDDocument getPdfBoxDocument() {
        return document;
    }

    /** Writes the document and closes it and the writer's stream. */
    public void close() throws IOException {
        try (PDDocument d = document) {
            d.save(writer.out);
        } finally {
            writer.out.close();
        }
    }
}
