// Stand-in for iText's PdfDocument (not served; iText may not be used here, AGPL): the PdfWriter's
// stream that the HtmlConverter writes the PDF to.
package com.itextpdf.kernel.pdf;

import java.io.IOException;
import java.io.OutputStream;

public class PdfDocument {
    private final PdfWriter writer;

    public PdfDocument(PdfWriter writer) {
        this.writer = writer;
    }

    public OutputStream getOutputStream() {
        return writer.out;
    }

    /** Closes the writer's stream. */
    public void close() throws IOException {
        writer.out.close();
    }
}
