/*
 * Renders an HTML string into a PDF file in the public Downloads folder with iText's html2pdf
 * converter, and returns that file, or null on any failure. Before each conversion,
 * createFontProvider builds a FontProvider with the standard PDF fonts plus each .ttf or .otf
 * asset under the fonts asset folder. Each such font is first copied, once, into the app's private
 * files directory so that it can be registered by absolute path. copyAssetToFile does the byte
 * copy into a .part file that is then renamed, so a font file under its final name exists only
 * after a complete copy. getSampleHTML supplies a fixed test page whose only changing part is the
 * current time in milliseconds.
 */
package com.drarorel.android.cajviewer.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.itextpdf.html2pdf.ConverterProperties;
import com.itextpdf.html2pdf.HtmlConverter;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.font.FontProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HTMLtoPDFConverter {

    /**
     * Used for asset access and for the private files directory when fonts are loaded; the
     * constructor stores it as given.
     */
    private Context context;

    public HTMLtoPDFConverter(Context context) {
        this.context = context;
    }

    /**
     * 将HTML字符串转换为PDF文件
     *
     * @param html HTML内容
     * @param pdfFileName 输出PDF文件名
     * @return PDF文件，失败时返回null
     */
    public File convertHtmlToPdf(String html, String pdfFileName) {
        FileOutputStream fos = null;
        try {
            // 获取外部存储的下载目录
            File downloadsDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            // The name gets a .pdf suffix, so "report" becomes Downloads/report.pdf; opening a
            // FileOutputStream on an existing file of that name truncates it.
            File pdfFile = new File(downloadsDir, pdfFileName + ".pdf");

            // 创建输出流
            fos = new FileOutputStream(pdfFile);

            // 创建PDF写入器
            PdfWriter writer = new PdfWriter(fos);

            // 创建PDF文档
            PdfDocument pdfDocument = new PdfDocument(writer);

            // 创建字体提供者并添加字体
            FontProvider fontProvider = createFontProvider();

            // 设置转换属性
            ConverterProperties converterProperties = new ConverterProperties();
            // The provider makes the asset fonts available to the converter when it matches CSS
            // font-family names in the HTML.
            converterProperties.setFontProvider(fontProvider);


            // 将HTML转换为PDF
            HtmlConverter.convertToPdf(html, pdfDocument, converterProperties);

            // 关闭流
            fos.close();

            // The finally block still runs after this return; closing an already closed
            // FileOutputStream has no effect.
            return pdfFile;

        } catch (IOException | RuntimeException e) {
            // Only the message is logged, without the stack trace, and the caller gets null, so
            // callers must check the result before using it.
            Log.e("HTMLtoPDFConverter", "Error converting HTML to PDF: " + e.getMessage());
            return null;
        } finally {
            // fos stays null when the stream could not be created, for example when the Downloads
            // directory is not writable.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e("HTMLtoPDFConverter", "Error closing output stream", e);
                }
            }
        }
    }

    /**
     * 创建字体提供者，添加标准PDF字体和assets中的自定义字体
     */
    private FontProvider createFontProvider() {
        // A new provider is built for each conversion, but fonts already copied to private storage
        // are reused, so each copy happens only on the first run.
        FontProvider fontProvider = new FontProvider();

        // 添加标准PDF字体（确保基本字体可用）
        fontProvider.addStandardPdfFonts();

        try {
            AssetManager assetManager = context.getAssets();
            // list returns bare file names, which is why "fonts/" is prefixed again when opening
            // and copying.
            String[] fontFiles = assetManager.list("fonts");

            if (fontFiles != null && fontFiles.length > 0) {
                for (String fontFile : fontFiles) {
                    // The suffix check is case-sensitive, so a file named Font.TTF is skipped.
                    if (fontFile.endsWith(".ttf") || fontFile.endsWith(".otf")) {
                        // Errors inside this try are logged per font and the loop moves on, so one
                        // unreadable font does not stop the others from loading.
                        try (InputStream inputStream = assetManager.open("fonts/" + fontFile)) {

                            // 应用私有目录下的字体目录
                            File tempFontFile = new File(context.getFilesDir(), "fonts");
                            // One shared directory under the private files dir holds every copied
                            // font.
                            if (!tempFontFile.exists()) {
                                tempFontFile.mkdirs();
                            }
                            File font = new File(tempFontFile, fontFile);

                            // 将assets中的字体文件复制到私有目录
                            if (!font.exists()) {
                                // Writing to name.part and renaming afterwards means an
                                // interrupted copy leaves only the .part file; the final font is
                                // still missing, so the next run copies it again.
                                File partFont = new File(tempFontFile, fontFile + ".part");
                                copyAssetToFile("fonts/" + fontFile, partFont);
                                if (!partFont.renameTo(font)) {
                                    // Raised as an IOException so that the per-font catch logs it
                                    // and only this font is skipped.
                                    throw new IOException("Cannot rename font file: " + partFont);
                                }
                            }

                            // 添加字体到提供者
                            String fontPath = font.getAbsolutePath();
                            // The font is registered by absolute path from private storage, not
                            // from the asset stream.
                            fontProvider.addFont(fontPath);
                            // 关闭流
                            inputStream.close();
                        } catch (IOException e) {
                            Log.e("HTMLtoPDFConverter", "Error loading font: " + fontFile, e);
                        }
                    }
                }
            } else {
                // An empty or missing fonts folder is not an error; the provider then keeps only
                // the standard PDF fonts.
                Log.w("HTMLtoPDFConverter", "No font files found in assets/fonts");
            }
        } catch (IOException e) {
            // If the folder cannot be listed, this is logged and the provider with the standard
            // fonts is still returned.
            Log.e("HTMLtoPDFConverter", "Error accessing font assets", e);
        }

        return fontProvider;
    }

    /**
     * 将assets中的文件复制到应用的私有目录
     */
    private void copyAssetToFile(String assetFileName, File destinationFile) throws IOException {
        // Both streams start as null so that the finally block closes only the ones that were
        // opened; a copy failure still propagates to the caller after the cleanup.
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = context.getAssets().open(assetFileName);
            outputStream = new java.io.FileOutputStream(destinationFile);

            // The copy runs in 1024-byte chunks, and only length bytes of each read are written: a
            // 2500-byte font is written as 1024 + 1024 + 452, after which read returns -1.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("HTMLtoPDFConverter", "Error closing input stream", e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("HTMLtoPDFConverter", "Error closing output stream", e);
                }
            }
        }
    }

    /**
     * 示例HTML内容
     */
    public String getSampleHTML() {
        // A new string is built on every call, and the embedded millisecond timestamp makes each
        // call's output differ.
        return "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <style>\n" +
                "        body { font-family: Arial, sans-serif; margin: 40px; }\n" +
                "        h1 { color: #2c3e50; }\n" +
                "        p { line-height: 1.6; }\n" +
                "        .header { background-color: #3498db; padding: 20px; color: white; }\n" +
                "        .content { padding: 20px; }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "    <div class=\"header\">\n" +
                "        <h1>HTML 转 PDF 示例</h1>\n" +
                "    </div>\n" +
                "    <div class=\"content\">\n" +
                "        <p>这是一个使用 iText7 将 HTML 转换为 PDF 的示例。</p>\n" +
                "        <p>当前时间: " + System.currentTimeMillis() + "</p>\n" +
                "        <ul>\n" +
                "            <li>列表项 1</li>\n" +
                "            <li>列表项 2</li>\n" +
                "            <li>列表项 3</li>\n" +
                "        </ul>\n" +
                "        <table border=\"1\" cellpadding=\"5\" style=\"width: 100%; border-collapse: collapse;\">\n" +
                "            <tr>\n" +
                "                <th>姓名</th>\n" +
                "                <th>年龄</th>\n" +
                "                <th>职业</th>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td>张三</td>\n" +
                "                <td>30</td>\n" +
                "                <td>工程师</td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "                <td>李四</td>\n" +
                "                <td>25</td>\n" +
                "                <td>设计师</td>\n" +
                "            </tr>\n" +
                "        </table>\n" +
                "    </div>\n" +
                "</body>\n" +
                "</html>";
    }
}
