// Stand-in for iText's PdfWriter (not served; iText may not be used here, AGPL): the stream that
// a PdfDocument is written to when it is closed.
package com.itextpdf.kernel.pdf;

import java.io.OutputStream;

public class PdfWriter {
    final OutputStream out;

    public PdfWriter(OutputStream out) {
        this.out = out;
    }
}
