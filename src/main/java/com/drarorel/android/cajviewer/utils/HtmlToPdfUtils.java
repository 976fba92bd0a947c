/*
 * Converts HTML read from inputStream into an A4 PDF written to outputStream with iText html2pdf.
 * The font provider always holds the built-in Chinese font STSongStd-Light with the UniGB-UCS2-H
 * encoding, and it also gets the font at fontUrl, encoded Identity-H, when fontUrl is neither null
 * nor empty.
 */
package com.drarorel.android.cajviewer.utils;

import android.text.TextUtils;

import com.itextpdf.html2pdf.ConverterProperties;
import com.itextpdf.html2pdf.HtmlConverter;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.font.FontProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HtmlToPdfUtils {
    public static void convertToPdf(InputStream inputStream,String watermark,String fontUrl,
                                    OutputStream outputStream) throws IOException {
        //设置书写工具
        PdfWriter writer = new PdfWriter(outputStream);
        //设置pdf文档
        PdfDocument pdf = new PdfDocument(writer);
        // This sets the size of every page the converter creates, since the converter draws on
        // this document.
        pdf.setDefaultPageSize(PageSize.A4);
        ConverterProperties properties = new ConverterProperties();

        FontProvider fp = new FontProvider();

        // The false argument creates the font without embedding, so the PDF relies on the viewer
        // to supply this CJK font.
        PdfFont defaultFont = PdfFontFactory.createFont("STSongStd-Light", "UniGB-UCS2-H", false);
        fp.addFont(defaultFont.getFontProgram(), "UniGB-UCS2-H");

        if (!TextUtils.isEmpty(fontUrl)){
            // Identity-H lets any glyph of the custom font be addressed, so text in any script
            // that font covers can be drawn.
            PdfFont customFont = PdfFontFactory.createFont(fontUrl, "Identity-H", false);
            fp.addFont(customFont.getFontProgram(), "Identity-H");
        }

        properties.setFontProvider(fp);
        HtmlConverter.convertToPdf(inputStream, pdf, properties);

        writer.close();
        pdf.close();
    }
}
