/*
 * Prints the document shown by a View_Caj through Android's print framework by painting each page
 * bitmap into a PDF. onLayout creates a fresh PrintedPdfDocument from the new attributes and
 * reports the page count. onWrite then draws each requested page, writes the PDF to the
 * destination descriptor, closes and clears the document, and reports the written pages as merged
 * ranges. The framework's page indexes start at 0 and the renderer's start at 1, so each crossing
 * adds or subtracts 1.
 */
package com.drarorel.android.cajreader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import com.drarorel.android.cajreader.pageview.View_Caj;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for handling creating a PDF representing the pages you wanted. This
 * class saves the entire rendered page bitmap into a PDF.
 */
public class CAJPrintDocumentAdapter extends PrintDocumentAdapter
{
    /**
     * Indexes of the pages drawn in the current onWrite, starting at 0 and in increasing order;
     * computeWrittenPages reads them and then clears the list.
     */
    private ArrayList<Integer> writtenPagesArray = new ArrayList<Integer>();
    private PrintedPdfDocument mPdfDocument;
    Map<Integer, PdfDocument.Page> unDrawPages = new HashMap<Integer, PdfDocument.Page>();
    private View_Caj mRender;

    public CAJPrintDocumentAdapter(View_Caj mRender)
    {
        this.mRender = mRender;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes,
            PrintAttributes newAttributes,
            CancellationSignal cancellationSignal,
            LayoutResultCallback callback, Bundle extras)
    {
        // The document is created before the cancel check, so a cancelled layout still replaces
        // the previous document.
        mPdfDocument = new PrintedPdfDocument(mRender.getContext(),
                newAttributes);

        // Respond to cancellation request
        if (cancellationSignal.isCanceled())
        {
            callback.onLayoutCancelled();
            return;
        }

        // Compute the expected number of printed pages
        // 计算打印页数总计
        int pages = mRender.getPageCount();

        // A page count of 0 or less is reported as a layout failure instead of producing an empty
        // document.
        if (pages > 0)
        {
            // 发送文档信息到PrintManger
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(mRender.getFileTitle())
                    .setContentType(
                            PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(pages).build();
            // Content layout reflow is complete
            callback.onLayoutFinished(info, true);
        }
        else
        {
            // Otherwise report an error to the print framework
            callback.onLayoutFailed("Page count calculation failed.");
        }
    }

    // 是否包含打印范围
    private boolean containsPage(PageRange[] pageRanges, int page)
    {
        for (int i = 0; i < pageRanges.length; i++)
        {
            // Ranges include both their start and end pages and count from 0, matching the loop
            // index in onWrite.
            if (page >= pageRanges[i].getStart()
                    && page <= pageRanges[i].getEnd())
                return true;
        }
        return false;
    }

    // 将已写入的页码合并为连续的页码范围
    private PageRange[] computeWrittenPages()
    {
        ArrayList<PageRange> list = new ArrayList<PageRange>();
        // Expects at least one entry, which onWrite ensures. temp1 holds the next page expected in
        // the current run and start holds the run's first page.
        Integer temp1 = writtenPagesArray.get(0);
        Integer start = temp1;
        for (Integer temp : writtenPagesArray)
        {
            // For [0,1,2,5,6]: pages 0, 1 and 2 move temp1 to 3; page 5 breaks the run, adds 0–2
            // and restarts at 5 with temp1 at 6; page 6 moves temp1 to 7; the run 5–6 is added
            // after the loop.
            if (temp1.intValue() != temp.intValue())
            {
                list.add(new PageRange(start, temp1 - 1));
                temp1 = temp + 1;
                start = temp;
                continue;
            }
            temp1++;
        }
        if (temp1 != start)
        {
            list.add(new PageRange(start, temp1 - 1));
        }
        PageRange[] ranges = new PageRange[list.size()];
        list.toArray(ranges);
        writtenPagesArray.clear();
        return ranges;
    }

    public void DoDrawPage(int index)
    {
        // Takes a page number counted from 1, so index 1 starts PDF page 0.
        PdfDocument.Page page = mPdfDocument.startPage(index - 1);
        drawPage(page);
        mPdfDocument.finishPage(page);
    }

    @Override
    public void onWrite(final PageRange[] pages,
            final ParcelFileDescriptor destination,
            final CancellationSignal cancellationSignal,
            final WriteResultCallback callback)
    {
        // Iterate over each page of the document,
        // check if it's in the output range.
        unDrawPages.clear();
        writtenPagesArray.clear();
        System.gc();
        for (int i = 0; i < mRender.getPageCount(); i++)
        {
            // Returns without calling the callback when no document exists, as after an earlier
            // write closed it without a new layout.
            if (mPdfDocument == null)
                return;

            // Check to see if this page is in the output range.
            if (containsPage(pages, i))
            {
                writtenPagesArray.add(i);

                // Start page in document coordinates.
                PdfDocument.Page page = mPdfDocument.startPage(i);
                // Draw and finish the page.
                drawPage(page);
                mPdfDocument.finishPage(page);

                // Cancellation is checked only after each drawn page, so the page in progress is
                // always finished first.
                if (cancellationSignal.isCanceled())
                {
                    callback.onWriteCancelled();
                    mPdfDocument.close();
                    mPdfDocument = null;
                    return;
                }
            }
        }

        // Write PDF document to file.
        try
        {
            mPdfDocument.writeTo(new FileOutputStream(
                    destination.getFileDescriptor()));
        }
        catch (IOException e)
        {
            callback.onWriteFailed(e.toString());
            return;
        }
        finally
        {
            // The finally block closes and clears the document on both success and IOException, so
            // each new write needs a new onLayout first.
            mPdfDocument.close();
            mPdfDocument = null;
        }

        // onWriteFinished is sent only when at least one page was written; when no page matches
        // the ranges, no callback is sent.
        if (writtenPagesArray.size() > 0)
        {
            callback.onWriteFinished(computeWrittenPages());
        }
    }

    private void drawPage(PdfDocument.Page page)
    {
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        // PDF page numbers count from 0 and renderer pages from 1, so PDF page 0 requests renderer
        // page 1.
        Bitmap bitmap = mRender.getPageImage(
                page.getInfo().getPageNumber() + 1);
        // 补偿位图没有加载完毕的情况
        if (bitmap == null)
        {
            // Each dimension of page 1 is multiplied by 0.2 × deviceDPI / 7200; a width of 59500
            // at 160 dpi gives 59500 × 0.2 × 160 / 7200 ≈ 264 pixels.
            int[] size = ReaderExLib.GetPageSize(mRender.getFileObject().getFileHandle(), 1);
            int width = (int) (size[0] * 0.2f * PageRender.deviceDPI / 7200.0f);
            int height = (int) (size[1] * 0.2f * PageRender.deviceDPI / 7200.0f);
            bitmap = ReaderExLib.DrawPageSlice1(
                    mRender.getFileObject().getFileHandle(),
                    page.getInfo().getPageNumber() + 1, 0, 0, 20, 0, 0, width, height,
                    0, 0, PageRender.deviceDPI).getBitmap();
        }
        if (bitmap != null)
        {
            System.out.println("要画了bitmap：" + page.getInfo().getPageNumber() + "1");
            Rect dest = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect r = page.getInfo().getContentRect();
            // Draw the bitmap centered, keeping its aspect ratio.
            Rect rect = new Rect();
            // Fits by width first, with ratio = bitmap width / content width. A 1000×1000 bitmap
            // in a 500×700 content rect gives ratio 2 and height 500 ≤ 700, so the offset is 100
            // and the target is (0,100,500,600).
            float textWidth = (float) dest.width() / r.width();
            int textHeight = (int) (dest.height() / textWidth);
            if (textHeight <= r.height())
            {
                int offset = (r.height() - textHeight) / 2;
                rect.set(0, offset, r.width(), textHeight + offset);
            }
            else
            {
                // Otherwise fits by height: 1000×1500 in 500×700 gives a ratio of about 2.14, a
                // width of 466 and an offset of 17, so the target is (17,0,483,700).
                textWidth = (float) dest.height() / r.height();
                int left = (int) (dest.width() / textWidth);
                int offset = (r.width() - left) / 2;
                rect.set(offset, 0, left + offset, r.height());
            }
            canvas.drawBitmap(bitmap, dest, rect, paint);
        }

    }
}
