// Stand-in for the native reader library (not served; no .so is in the tree). It hands on to
// Apache PDFBox: a PDF opens (with its password), and page count, page sizes, page images, text
// lines, selection, search, catalog, info and image places are computed from the file. A format
// that no served package reads (CAJ, NH, KDH, TEB, CAA, OFD, ...) fails to open with ERR_FORMAT.
// Units are the app's: pages are 1-based, sizes and places in 1/7200 inch from the page's top-left
// corner, zoom in percent. Page images asked for with PreparePageImage are made on one worker
// thread and go to the registered ReaderMessageObj: PPIJobCheck first (0 drops the job), then
// PageImageComing with the plain page number and the ARGB pixels.
package com.drarorel.android.cajreader;

import android.content.Context;
import android.graphics.Rect;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.PDFStreamEngine;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.contentstream.operator.state.Concatenate;
import org.apache.pdfbox.contentstream.operator.state.Restore;
import org.apache.pdfbox.contentstream.operator.state.Save;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.Matrix;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ReaderExLib {

    public enum SEL_MODE {
        ROW_SEL_P // from one point to the other in reading order, line by line
    }

    // Codes of GetErrorCode for a failed open.
    public static final int ERR_FILE = 1;     // missing or unreadable file (also http/cnki names)
    public static final int ERR_FORMAT = 2;   // not a PDF, or a damaged one
    public static final int ERR_PASSWORD = 3; // password needed, or the one given is wrong

    // Flags in the page argument of PreparePageImage: 0x30000 = shown now, 0x20000 = read ahead.
    private static final int PAGE_MASK = 0xffff;
    private static final int SHOWN = 0x10000;

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Doc> docs = new ConcurrentHashMap<Long, Doc>();
    private static final Map<Long, Integer> errors = new ConcurrentHashMap<Long, Integer>();
    private static volatile ReaderMessageObj callback;
    private static volatile int bkColor = 0xffffffff; // ARGB
    private static volatile boolean forceBackground;
    private static volatile int forceBackgroundMin = 255;
    private static volatile String documentPath, logPath;
    private static volatile int logLevel;

    private static final LinkedBlockingDeque<Runnable> jobs = new LinkedBlockingDeque<Runnable>();
    private static final Set<String> pending = ConcurrentHashMap.newKeySet();
    private static Thread worker;

    // Draw cache of PreparePageImage results (EnableDrawCache), least recently used first.
    private static final LinkedHashMap<String, int[]> cache = new LinkedHashMap<String, int[]>(16, 0.75f, true);
    private static long cacheMaxBytes, cacheMaxItems, cacheBytes;

    // One open PDF. PDFBox is not thread-safe: every use of pdf or renderer after the open holds
    // the Doc's monitor.
    private static final class Doc {
        final PDDocument pdf;
        final PDFRenderer renderer;
        final File file;
        final int[][] sizes; // {width, height} per page, as GetPageSize gives them
        final Map<Integer, List<TextLineObject>> lines = new HashMap<Integer, List<TextLineObject>>();
        final Map<Integer, List<int[]>> images = new HashMap<Integer, List<int[]>>();
        boolean closed;

        Doc(PDDocument pdf, File file) {
            this.pdf = pdf;
            this.renderer = new PDFRenderer(pdf);
            this.file = file;
            sizes = new int[pdf.getNumberOfPages()][];
            for (int i = 0; i < sizes.length; i++) {
                PDPage p = pdf.getPage(i);
                int w = Math.round(p.getCropBox().getWidth() * 100), h = Math.round(p.getCropBox().getHeight() * 100);
                sizes[i] = p.getRotation() % 180 == 0 ? new int[]{w, h} : new int[]{h, w};
            }
        }
    }

    // ---- set-up ----

    public static void Init(String dataDir, String[] fontDirs, String tmpDir) {
        // PDFBox finds fonts itself (embedded, system, its own fallback); the dirs are not read.
        synchronized (jobs) {
            if (worker == null) {
                worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        work();
                    }
                }, "ReaderExLib-render");
                worker.setDaemon(true);
                worker.start();
            }
        }
    }

    public static void Shutdown() {
        for (Long h : new ArrayList<Long>(docs.keySet())) {
            CloseEx(h, 1);
        }
        synchronized (jobs) {
            jobs.clear();
            if (worker != null) {
                worker.interrupt();
                worker = null;
            }
        }
        ResetImageCache();
    }

    public static void SetLogPath(String path, int level) {
        logPath = path;
        logLevel = level;
    }

    public static void SetSysMetrics(String name, String value) {
        if ("DocumentPath".equals(name)) {
            documentPath = value; // relative names are opened against it
        }
    }

    // ForceBackground 1: pixels whose red, green and blue are all >= ForceBackgroundMinValue take
    // the background colour. EnableFontDarken and MaxPredrawThread have no counterpart here.
    public static void SetSysMetrics1(String name, long value) {
        if ("ForceBackground".equals(name)) {
            forceBackground = value != 0;
        } else if ("ForceBackgroundMinValue".equals(name)) {
            forceBackgroundMin = (int) value;
        }
    }

    public static void SetNotifyMessageCallback(ReaderMessageObj obj) {
        callback = obj;
    }

    public static void ReleaseNotifyMessageCallback(ReaderMessageObj obj) {
        if (callback == obj) {
            callback = null;
        }
    }

    // 0xBBGGRR, as CAJReaderManager.setBkColor hands it on.
    public static void SetBkColor(int bgr) {
        bkColor = 0xff000000 | (bgr & 0xff) << 16 | (bgr & 0xff00) | (bgr >> 16 & 0xff);
    }

    // Content keys belong to the protected formats, which nothing here reads.
    public static void SetKey(String key32) {
    }

    // A base font is for reflowed text; PDF pages bring their own fonts.
    public static void SetBaseFontEx(String fontDir, int size) {
    }

    // A request token from its inputs, plain so that a server can read and check it:
    // "<base64url of idAndKey>.<time>.<sha-256 hex of idAndKey|time>".
    public static String CreateRequest(Context context, String idAndKey, long time) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((idAndKey + "|" + time).getBytes(StandardCharsets.UTF_8));
            String id = android.util.Base64.encodeToString(idAndKey.getBytes(StandardCharsets.UTF_8), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
            StringBuilder sb = new StringBuilder(id).append('.').append(time).append('.');
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // Extracts the entries under prefix into destDir, without the prefix.
    public static void UnZip(String zipPath, String prefix, String destDir) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (entry.isDirectory() || !entry.getName().startsWith(prefix)) {
                    continue;
                }
                File out = new File(destDir, entry.getName().substring(prefix.length()));
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            log("UnZip " + zipPath + ": " + e);
        }
    }

    // ---- open / close ----

    // notify: whether the file's messages are wanted; the only messages here are the page images,
    // which come only when asked for.
    public static CAJObject OpenEx(String fileName, boolean notify) {
        return open(fileName, null);
    }

    // cam and block name the protection scheme of the protected formats; a PDF needs the password.
    public static CAJObject OpenExPwd(String fileName, int cam, int block, String pwd, boolean notify) {
        return open(fileName, pwd);
    }

    private static CAJObject open(String fileName, String pwd) {
        File file = new File(fileName);
        if (!file.isAbsolute() && documentPath != null) {
            file = new File(documentPath, fileName);
        }
        int code;
        try {
            PDDocument pdf = pwd == null ? Loader.loadPDF(file) : Loader.loadPDF(file, pwd);
            Doc d;
            try {
                d = new Doc(pdf, file);
            } catch (RuntimeException e) {
                pdf.close();
                throw e;
            }
            long h = nextHandle.getAndIncrement();
            docs.put(h, d);
            return new CAJObject(fileName, h, 0);
        } catch (InvalidPasswordException e) {
            code = ERR_PASSWORD;
        } catch (IOException | RuntimeException e) {
            code = file.isFile() && file.canRead() ? ERR_FORMAT : ERR_FILE;
        }
        log("open " + fileName + ": error " + code);
        long errH = nextHandle.getAndIncrement();
        errors.put(errH, code);
        return new CAJObject(fileName, 0, errH);
    }

    public static int GetErrorCode(long errH) {
        Integer code = errors.get(errH);
        return code == null ? 0 : code;
    }

    public static void ReleaseErrorObject(long errH) {
        errors.remove(errH);
    }

    public static void CloseEx(long h, int mode) {
        Doc d = docs.remove(h);
        if (d == null) {
            return;
        }
        synchronized (d) {
            d.closed = true;
            try {
                d.pdf.close();
            } catch (IOException e) {
                log("close: " + e);
            }
        }
        synchronized (cache) {
            for (Iterator<Map.Entry<String, int[]>> it = cache.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, int[]> e = it.next();
                if (e.getKey().startsWith(h + "/")) {
                    cacheBytes -= e.getValue().length * 4L;
                    it.remove();
                }
            }
        }
    }

    // A local file is read whole when it opens.
    public static boolean IsFileComplete(long h) {
        return docs.containsKey(h);
    }

    // ---- document facts ----

    public static int GetPageCount(long h) {
        Doc d = docs.get(h);
        return d == null ? 0 : d.sizes.length;
    }

    // {width, height} of the crop box as shown (rotation applied), or null.
    public static int[] GetPageSize(long h, int page) {
        Doc d = docs.get(h);
        return d == null || page < 1 || page > d.sizes.length ? null : d.sizes[page - 1].clone();
    }

    // Items: 2 = info XML (UTF-8), 10 = file size and 11 = bytes read (4 bytes, little-endian),
    // 13 = path (UTF-8). Other items: null.
    public static byte[] GetDocInfoEx(long h, int item) {
        Doc d = docs.get(h);
        if (d == null) {
            return null;
        }
        switch (item) {
            case 2:
                synchronized (d) {
                    return d.closed ? null : infoXml(d).getBytes(StandardCharsets.UTF_8);
                }
            case 10:
            case 11:
                int n = (int) d.file.length();
                return new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)};
            case 13:
                return d.file.getAbsolutePath().getBytes(StandardCharsets.UTF_8);
            default:
                return null;
        }
    }

    private static String infoXml(Doc d) {
        PDDocumentInformation info = d.pdf.getDocumentInformation();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><DocInfo><FileProperty>");
        tag(sb, "FileName", d.file.getName());
        tag(sb, "PageCount", String.valueOf(d.sizes.length));
        tag(sb, "Title", info.getTitle());
        tag(sb, "Author", info.getAuthor());
        tag(sb, "Subject", info.getSubject());
        tag(sb, "Keywords", info.getKeywords());
        tag(sb, "Creator", info.getCreator());
        tag(sb, "Producer", info.getProducer());
        tag(sb, "Doi", info.getCustomMetadataValue("doi"));
        return sb.append("</FileProperty></DocInfo>").toString();
    }

    private static void tag(StringBuilder sb, String name, String value) {
        sb.append('<').append(name).append('>').append(esc(value == null ? "" : value)).append("</").append(name).append('>');
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // The outline as <catalog><items><item><name/><dest type page x y/>[<items>..]</item>..</items>
    // </catalog>; null without an outline.
    public static byte[] GetCatalogXML(long h) {
        Doc d = docs.get(h);
        if (d == null) {
            return null;
        }
        synchronized (d) {
            if (d.closed || d.pdf.getDocumentCatalog().getDocumentOutline() == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><catalog>");
            try {
                outline(d.pdf, d.pdf.getDocumentCatalog().getDocumentOutline(), sb);
            } catch (IOException e) {
                log("catalog: " + e);
                return null;
            }
            return sb.append("</catalog>").toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    private static void outline(PDDocument pdf, PDOutlineNode node, StringBuilder sb) throws IOException {
        sb.append("<items>");
        for (PDOutlineItem item : node.children()) {
            PDDestination dest = item.getDestination();
            if (dest == null && item.getAction() instanceof PDActionGoTo) {
                dest = ((PDActionGoTo) item.getAction()).getDestination();
            }
            if (dest instanceof PDNamedDestination) {
                dest = pdf.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
            }
            int page = 0, x = 0, y = 0;
            if (dest instanceof PDPageDestination) {
                page = ((PDPageDestination) dest).retrievePageNumber() + 1;
            }
            if (dest instanceof PDPageXYZDestination && page > 0) {
                PDPageXYZDestination xyz = (PDPageXYZDestination) dest;
                PDRectangle crop = pdf.getPage(page - 1).getCropBox();
                x = xyz.getLeft() == -1 ? 0 : Math.round((xyz.getLeft() - crop.getLowerLeftX()) * 100);
                y = xyz.getTop() == -1 ? 0 : Math.round((crop.getUpperRightY() - xyz.getTop()) * 100);
            }
            sb.append("<item><name>").append(esc(item.getTitle() == null ? "" : item.getTitle())).append("</name>")
                    .append("<dest type=\"0\" page=\"").append(page).append("\" x=\"").append(Math.max(x, 0))
                    .append("\" y=\"").append(Math.max(y, 0)).append("\"/>");
            if (item.hasChildren()) {
                outline(pdf, item, sb);
            }
            sb.append("</item>");
        }
        sb.append("</items>");
    }

    // Images drawn on the page (in content order).
    public static int GetImageCount(long h, int page) {
        List<int[]> rects = imageRects(h, page);
        return rects == null ? 0 : rects.size();
    }

    // {"rect":[l,t,r,b]} of image i, UTF-8 JSON; null when there is no such image.
    public static byte[] GetImageInfo(long h, int page, int i) {
        List<int[]> rects = imageRects(h, page);
        if (rects == null || i < 0 || i >= rects.size()) {
            return null;
        }
        int[] r = rects.get(i);
        return ("{\"rect\":[" + r[0] + "," + r[1] + "," + r[2] + "," + r[3] + "]}").getBytes(StandardCharsets.UTF_8);
    }

    private static List<int[]> imageRects(long h, int page) {
        return perPage(h, page, d -> d.images, d -> {
            ImagePlaces places = new ImagePlaces(d.pdf.getPage(page - 1));
            try {
                places.processPage(d.pdf.getPage(page - 1));
            } catch (IOException e) {
                log("images: " + e);
            }
            return places.rects;
        });
    }

    // What scan finds on a page, made once and kept in the Doc's map; null for no such page or
    // document.
    private static <T> T perPage(long h, int page, Function<Doc, Map<Integer, T>> kept, Function<Doc, T> scan) {
        Doc d = docs.get(h);
        if (d == null || page < 1 || page > d.sizes.length) {
            return null;
        }
        synchronized (d) {
            return d.closed ? null : kept.apply(d).computeIfAbsent(page, p -> scan.apply(d));
        }
    }

    // Bounding boxes of the image XObjects drawn (forms included), in page units.
    private static final class ImagePlaces extends PDFStreamEngine {
        final List<int[]> rects = new ArrayList<int[]>();
        private final PDRectangle crop;

        ImagePlaces(PDPage page) {
            crop = page.getCropBox();
            addOperator(new Concatenate(this));
            addOperator(new Save(this));
            addOperator(new Restore(this));
        }

        @Override
        protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
            if ("Do".equals(operator.getName()) && !operands.isEmpty() && operands.get(0) instanceof COSName) {
                PDXObject x = getResources().getXObject((COSName) operands.get(0));
                if (x instanceof PDImageXObject) {
                    Matrix m = getGraphicsState().getCurrentTransformationMatrix();
                    float l = Float.MAX_VALUE, b = Float.MAX_VALUE, r = -Float.MAX_VALUE, t = -Float.MAX_VALUE;
                    for (int c = 0; c < 4; c++) {
                        Point2D.Float p = m.transformPoint(c & 1, c >> 1);
                        l = Math.min(l, p.x);
                        r = Math.max(r, p.x);
                        b = Math.min(b, p.y);
                        t = Math.max(t, p.y);
                    }
                    float x0 = crop.getLowerLeftX(), top = crop.getUpperRightY();
                    rects.add(new int[]{Math.round((l - x0) * 100), Math.round((top - t) * 100),
                            Math.round((r - x0) * 100), Math.round((top - b) * 100)});
                } else if (x instanceof PDFormXObject) {
                    showForm((PDFormXObject) x);
                }
                return;
            }
            super.processOperator(operator, operands);
        }
    }

    // ---- text ----

    public static PageTextObject GetTextInfo(long h, int page) {
        List<TextLineObject> lines = textLines(h, page);
        if (lines == null) {
            return null;
        }
        PageTextObject text = new PageTextObject(page);
        text.Lines.addAll(lines);
        return text;
    }

    // Lines of the page in reading order; per line one xLeft per character of its text.
    private static List<TextLineObject> textLines(long h, int page) {
        return perPage(h, page, d -> d.lines, d -> {
            LineStripper stripper = new LineStripper();
            stripper.setStartPage(page);
            stripper.setEndPage(page);
            try {
                stripper.getText(d.pdf);
            } catch (IOException e) {
                log("text: " + e);
            }
            return stripper.lines;
        });
    }

    private static final class LineStripper extends PDFTextStripper {
        final List<TextLineObject> lines = new ArrayList<TextLineObject>();
        private final StringBuilder text = new StringBuilder();
        private final List<Integer> xs = new ArrayList<Integer>();
        private float top = Float.MAX_VALUE, bottom = -Float.MAX_VALUE, right, charWidth;

        LineStripper() {
            setSortByPosition(true);
        }

        @Override
        protected void writeString(String s, List<TextPosition> positions) {
            for (TextPosition p : positions) {
                String u = p.getUnicode();
                float w = p.getWidthDirAdj() / Math.max(u.length(), 1);
                for (int k = 0; k < u.length(); k++) {
                    text.append(u.charAt(k));
                    xs.add(Math.round((p.getXDirAdj() + k * w) * 100));
                }
                // Box from the baseline: up the glyph height (at least 0.8 of the font size), down 0.2.
                float fs = p.getFontSizeInPt();
                top = Math.min(top, p.getYDirAdj() - Math.max(p.getHeightDir(), 0.8f * fs));
                bottom = Math.max(bottom, p.getYDirAdj() + 0.2f * fs);
                right = p.getXDirAdj() + p.getWidthDirAdj();
                charWidth = w;
            }
        }

        @Override
        protected void writeWordSeparator() {
            text.append(' ');
            xs.add(Math.round(right * 100));
        }

        @Override
        protected void writeLineSeparator() {
            endLine();
        }

        @Override
        protected void writeParagraphEnd() {
            endLine();
        }

        @Override
        protected void endPage(PDPage page) {
            endLine();
        }

        private void endLine() {
            if (text.toString().trim().length() > 0) {
                int[] xLeft = new int[xs.size()];
                for (int i = 0; i < xLeft.length; i++) {
                    xLeft[i] = xs.get(i);
                }
                lines.add(new TextLineObject(xLeft.length, Math.round((bottom - top) * 100), Math.round(top * 100),
                        xLeft, Math.round(charWidth * 100), text.toString()));
            }
            text.setLength(0);
            xs.clear();
            top = Float.MAX_VALUE;
            bottom = -Float.MAX_VALUE;
        }
    }

    // Selects, line by line in reading order, the text from the character nearest (x1,y1) to the
    // one nearest (x2,y2), either way round. Points in page units; mode is a SEL_MODE ordinal.
    public static SelectTextObject SelectTextEx(long h, int x1, int y1, int x2, int y2, int page, int mode) {
        List<TextLineObject> lines = textLines(h, page);
        if (lines == null) {
            return null;
        }
        SelectTextObject sel = new SelectTextObject();
        if (lines.isEmpty()) {
            sel.FoundText = "";
            return sel;
        }
        int[] a = nearest(lines, x1, y1), b = nearest(lines, x2, y2);
        if (a[0] > b[0] || (a[0] == b[0] && a[1] > b[1])) {
            int[] t = a;
            a = b;
            b = t;
        }
        StringBuilder text = new StringBuilder();
        for (int i = a[0]; i <= b[0]; i++) {
            TextLineObject line = lines.get(i);
            int from = i == a[0] ? a[1] : 0, to = i == b[0] ? b[1] : line.chars - 1;
            sel.Rects.add(new Rect(line.xLeft[from], line.yMax,
                    to + 1 < line.chars ? line.xLeft[to + 1] : line.xLeft[line.chars - 1] + line.xSize, line.yMax + line.ySize));
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line.text, from, to + 1);
            sel.Found += to - from + 1;
        }
        sel.FoundText = text.toString();
        return sel;
    }

    // {line, char} nearest the point: the line nearest vertically, then the character at x.
    private static int[] nearest(List<TextLineObject> lines, int x, int y) {
        int best = 0;
        long bestDist = Long.MAX_VALUE;
        for (int i = 0; i < lines.size(); i++) {
            TextLineObject l = lines.get(i);
            long dy = y < l.yMax ? l.yMax - y : Math.max(0, y - (l.yMax + l.ySize));
            long dx = x < l.xLeft[0] ? l.xLeft[0] - x : Math.max(0, x - (l.xLeft[l.chars - 1] + l.xSize));
            long dist = dy * 100000L + dx;
            if (dist < bestDist) {
                bestDist = dist;
                best = i;
            }
        }
        TextLineObject l = lines.get(best);
        int c = 0;
        while (c + 1 < l.chars && l.xLeft[c + 1] <= x) {
            c++;
        }
        return new int[]{best, c};
    }

    // Every hit of query (ignoring case) within a line, page by page. Returns
    // <results><result page="n"><rect l t r b/><text>before<H>hit</H>after</text></result>..
    // </results> (the <H> marks escaped, so they come out of the parser as text); listener gets
    // newResult per hit and is asked stop() before each page.
    public static byte[] FindAll(long h, String query, TextFindListener listener) {
        Doc d = docs.get(h);
        if (d == null || query == null || query.length() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><results>");
        int pages = d.sizes.length;
        for (int page = 1; page <= pages; page++) {
            if (listener != null && listener.stop()) {
                break;
            }
            List<TextLineObject> lines = textLines(h, page);
            if (lines == null) {
                break;
            }
            for (TextLineObject line : lines) {
                String t = line.text;
                for (int i = 0; i + query.length() <= t.length(); i++) {
                    if (!t.regionMatches(true, i, query, 0, query.length())) {
                        continue;
                    }
                    int end = i + query.length();
                    int r = end < line.chars ? line.xLeft[end] : line.xLeft[line.chars - 1] + line.xSize;
                    String snippet = t.substring(Math.max(0, i - 20), i) + "<H>" + t.substring(i, end) + "</H>"
                            + t.substring(end, Math.min(t.length(), end + 20));
                    sb.append("<result page=\"").append(page).append("\"><rect l=\"").append(line.xLeft[i])
                            .append("\" t=\"").append(line.yMax).append("\" r=\"").append(r)
                            .append("\" b=\"").append(line.yMax + line.ySize).append("\"/><text>")
                            .append(esc(snippet)).append("</text></result>");
                    if (listener != null) {
                        listener.newResult(snippet, page);
                    }
                    i = end - 1;
                }
            }
        }
        return sb.append("</results>").toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- auto-layout XML ----

    // The auto-layout XML is the native library's own format; nothing served reads it, so it never
    // opens (0), and the calls that take its handle get nothing from it.
    public static long OpenXML(String path) {
        log("OpenXML " + path + ": not readable");
        return 0;
    }

    public static void SetAutoXML(long h, long xmlH) {
    }

    public static int[] GetPageSize1(long xmlH, int page) {
        return null;
    }

    // ---- pixels ----

    // Page image at zoom percent and dpi: a w x h slice from (x, y) in pixels (whole page when w or
    // h is 0). The slots the callers fill with 0 (s1, s2, s3, s4) are not used.
    public static PixmapObject DrawPageSlice1(long h, int page, int x, int y, int zoom, int s1, int s2,
                                              int w, int ht, int s3, int s4, int dpi) {
        Doc d = docs.get(h);
        int[] size = GetPageSize(h, page);
        if (d == null || size == null) {
            return null;
        }
        float s = zoom / 100f * dpi / 72f;
        if (w <= 0 || ht <= 0) {
            w = Math.round(size[0] * s / 100);
            ht = Math.round(size[1] * s / 100);
        }
        return pixmap(render(d, page, s, s, x, y, w, ht), w, ht, page, zoom / 100f);
    }

    public static PixmapObject DrawPageSlice2(long h, long xmlH, int page, int x, int y, int zoom, int s1, int s2,
                                              int w, int ht, int s3, int s4, int dpi) {
        return DrawPageSlice1(h, page, x, y, zoom, s1, s2, w, ht, s3, s4, dpi);
    }

    // The whole page at dpiX across and dpiY down.
    public static PixmapObject GetPageImage(long h, int page, int mode, int dpiX, int dpiY) {
        return GetPageImage2(h, page, dpiX, dpiY);
    }

    public static PixmapObject GetPageImage2(long h, int page, int dpiX, int dpiY) {
        Doc d = docs.get(h);
        int[] size = GetPageSize(h, page);
        if (d == null || size == null) {
            return null;
        }
        int w = Math.round(size[0] * dpiX / 7200f), ht = Math.round(size[1] * dpiY / 7200f);
        return pixmap(render(d, page, dpiX / 72f, dpiY / 72f, 0, 0, w, ht), w, ht, page, 1f);
    }

    private static PixmapObject pixmap(int[] argb, int w, int h, int page, float scale) {
        if (argb == null) {
            return null;
        }
        PixmapObject p = new PixmapObject();
        p.SetPixmap2(argb, w, h);
        p.setPageAndScale(page, scale);
        return p;
    }

    // ARGB pixels of a w x h area from (x, y) of the page drawn at sx, sy pixels per point, on the
    // background colour; null when it cannot be drawn.
    private static int[] render(Doc d, int page, float sx, float sy, int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) {
            return null;
        }
        int bk = bkColor;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setBackground(new java.awt.Color(bk, true));
        g.clearRect(0, 0, w, h);
        g.translate(-x, -y);
        try {
            synchronized (d) {
                if (d.closed) {
                    return null;
                }
                d.renderer.renderPageToGraphics(page - 1, g, sx, sy);
            }
        } catch (IOException | RuntimeException e) {
            log("render page " + page + ": " + e);
            return null;
        } finally {
            g.dispose();
        }
        int[] px = ((DataBufferInt) img.getRaster().getDataBuffer()).getData();
        if (forceBackground) {
            int min = forceBackgroundMin;
            for (int i = 0; i < px.length; i++) {
                int p = px[i];
                if ((p >> 16 & 0xff) >= min && (p >> 8 & 0xff) >= min && (p & 0xff) >= min) {
                    px[i] = bk;
                }
            }
        }
        return px;
    }

    // Queues an image of page (low 16 bits; 0x30000 = shown now and goes first, 0x20000 = read
    // ahead and goes last) at zoom percent and dpi; a request already queued is not queued again.
    // Returns 1 when queued, 0 when there is no such page. The image comes later on the worker
    // thread: PPIJobCheck(h, page, zoom, 0, 0, w, h, dpi), and if that answers non-zero,
    // PageImageComing(h, page, zoom, 0, 0, w, h, w, h, argb).
    public static int PreparePageImage(long h, int page, int mode, int zoom, int dpi, boolean isTop) {
        final long fh = h;
        final int n = page & PAGE_MASK, z = zoom, ppi = dpi;
        int[] size = GetPageSize(h, n);
        if (size == null || zoom <= 0 || dpi <= 0) {
            return 0;
        }
        final int w = Math.round(size[0] / 100f * z / 100f * ppi / 72f), ht = Math.round(size[1] / 100f * z / 100f * ppi / 72f);
        final String k = h + "/" + n + "/" + z + "/" + ppi;
        if (!pending.add(k)) {
            return 1;
        }
        Runnable job = new Runnable() {
            @Override
            public void run() {
                try {
                    ReaderMessageObj cb = callback;
                    Doc d = docs.get(fh);
                    if (cb == null || d == null || cb.PPIJobCheck(fh, n, z, 0, 0, w, ht, ppi) == 0) {
                        return;
                    }
                    int[] px;
                    synchronized (cache) {
                        px = cache.get(k);
                    }
                    if (px == null) {
                        float s = z / 100f * ppi / 72f;
                        px = render(d, n, s, s, 0, 0, w, ht);
                        if (px == null) {
                            return;
                        }
                        remember(k, px);
                    }
                    cb.PageImageComing(fh, n, z, 0, 0, w, ht, w, ht, px);
                } finally {
                    pending.remove(k);
                }
            }
        };
        if ((page & SHOWN) != 0) {
            jobs.addFirst(job);
        } else {
            jobs.addLast(job);
        }
        return 1;
    }

    public static int PreparePageImage2(long h, int page, int zoom, int dpi, boolean isTop) {
        return PreparePageImage(h, page, 0, zoom, dpi, isTop);
    }

    // Both halves of a page are one image here: the page at 100 % and 72 dpi.
    public static int PreparePage(long h, int page, boolean isTop) {
        return PreparePageImage(h, page, 0, 100, 72, isTop);
    }

    private static void work() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                jobs.take().run();
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                log("page job: " + e);
            }
        }
    }

    // ---- draw cache ----

    // Keeps up to memItems images of up to memBytes in all; the disk part is not kept here.
    public static void EnableDrawCache(long memBytes, long memItems, String dir, int mode, long diskBytes, long diskItems) {
        synchronized (cache) {
            cacheMaxBytes = memBytes;
            cacheMaxItems = memItems;
            trim();
        }
    }

    public static void ResetImageCache() {
        synchronized (cache) {
            cache.clear();
            cacheBytes = 0;
        }
    }

    public static void ClearImageCache(boolean all) {
        ResetImageCache();
    }

    private static void remember(String k, int[] px) {
        synchronized (cache) {
            int[] old = cache.put(k, px);
            cacheBytes += px.length * 4L - (old == null ? 0 : old.length * 4L);
            trim();
        }
    }

    private static void trim() {
        Iterator<int[]> it = cache.values().iterator();
        while ((cacheBytes > cacheMaxBytes || cache.size() > cacheMaxItems) && it.hasNext()) {
            cacheBytes -= it.next().length * 4L;
            it.remove();
        }
    }

    private static void log(String msg) {
        String path = logPath;
        if (path == null || logLevel <= 0) {
            return;
        }
        try (FileWriter w = new FileWriter(path, true)) {
            w.write(System.currentTimeMillis() + " ReaderExLib " + msg + "\n");
        } catch (IOException e) {
            // no log then
        }
    }
}
