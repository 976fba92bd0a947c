// Stand-in for the EPUB engine's book container (the engine is not served): reads the .epub zip
// (META-INF/container.xml, the OPF package's title, manifest and spine, and the navigation
// document or the NCX for the table of contents) with java.util.zip and javax.xml.
package org.readium.sdk.android;

import org.readium.sdk.android.components.navigation.NavigationElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class Container {

    public static final int ERROR_NONE = 0;
    // not a zip, or no container.xml, package or spine
    public static final int ERROR_BROKEN = 1;
    // content encrypted (fonts obfuscated by the IDPF or Adobe rule do not count)
    public static final int ERROR_ENCRYPTED = 2;

    private final String mPath;
    private final File mBookDir;
    private String mTitle = "";
    private final List<String> mSpine = new ArrayList<>();
    private final List<String> mSpineIds = new ArrayList<>();
    private final List<NavigationElement> mToc = new ArrayList<>();
    private String mCover;
    private int mError = ERROR_NONE;

    /**
     * Reads the book at path; bookDir is where its files are unpacked for the reader.
     */
    public Container(String path, File bookDir) {
        mPath = path;
        mBookDir = bookDir;
        try (ZipFile zip = new ZipFile(path)) {
            if (isEncrypted(zip)) {
                mError = ERROR_ENCRYPTED;
                return;
            }
            Element rootfile = (Element) parse(zip, "META-INF/container.xml").getElementsByTagNameNS("*", "rootfile").item(0);
            String opf = rootfile.getAttribute("full-path");
            Document pkg = parse(zip, opf);
            Element title = first(pkg.getDocumentElement(), "title");
            if (title != null)
                mTitle = title.getTextContent().trim();
            Map<String, String> hrefs = new HashMap<>();
            String nav = null, ncx = null, coverId = null;
            NodeList items = pkg.getElementsByTagNameNS("*", "item");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                String href = resolve(opf, item.getAttribute("href"));
                String props = " " + item.getAttribute("properties") + " ";
                hrefs.put(item.getAttribute("id"), href);
                if (props.contains(" nav "))
                    nav = href;
                if (props.contains(" cover-image "))
                    mCover = href;
                if ("application/x-dtbncx+xml".equals(item.getAttribute("media-type")))
                    ncx = href;
            }
            NodeList metas = pkg.getElementsByTagNameNS("*", "meta");
            for (int i = 0; i < metas.getLength(); i++)
                if ("cover".equals(((Element) metas.item(i)).getAttribute("name")))
                    coverId = ((Element) metas.item(i)).getAttribute("content");
            if (mCover == null && coverId != null)
                mCover = hrefs.get(coverId);
            NodeList refs = pkg.getElementsByTagNameNS("*", "itemref");
            for (int i = 0; i < refs.getLength(); i++) {
                String idref = ((Element) refs.item(i)).getAttribute("idref");
                if (hrefs.containsKey(idref)) {
                    mSpine.add(hrefs.get(idref));
                    mSpineIds.add(idref);
                }
            }
            if (nav != null)
                readNav(zip, nav);
            else if (ncx != null)
                readNcx(zip, ncx);
            if (mSpine.isEmpty())
                mError = ERROR_BROKEN;
        } catch (Exception e) {
            mError = ERROR_BROKEN;
        }
    }

    public String getPath() {
        return mPath;
    }

    public boolean isOk() {
        return mError == ERROR_NONE;
    }

    public int getErrorCode() {
        return mError;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getSpineCount() {
        return mSpine.size();
    }

    // zip path of the spine document
    public String getSpineHref(int index) {
        return mSpine.get(index);
    }

    // manifest id of the spine document
    public String getSpineIdref(int index) {
        return mSpineIds.get(index);
    }

    public int indexOfIdref(String idref) {
        return mSpineIds.indexOf(idref);
    }

    // the top-level entries of the table of contents
    public List<NavigationElement> getToc() {
        return mToc;
    }

    public byte[] readCover() {
        try (ZipFile zip = new ZipFile(mPath)) {
            return mCover == null ? null : read(zip, mCover);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The folder holding the book's files, unpacked on the first call.
     */
    public File getBookDir() throws IOException {
        if (new File(mBookDir, mSpine.get(0)).exists())
            return mBookDir;
        try (ZipFile zip = new ZipFile(mPath)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                File file = new File(mBookDir, entry.getName());
                if (entry.isDirectory() || entry.getName().contains(".."))
                    continue;
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
            }
        }
        return mBookDir;
    }

    public void deleteBookDir() {
        delete(mBookDir);
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null)
            for (File f : files)
                delete(f);
        file.delete();
    }

    private boolean isEncrypted(ZipFile zip) throws Exception {
        if (zip.getEntry("META-INF/encryption.xml") == null)
            return false;
        NodeList methods = parse(zip, "META-INF/encryption.xml").getElementsByTagNameNS("*", "EncryptionMethod");
        for (int i = 0; i < methods.getLength(); i++) {
            String algorithm = ((Element) methods.item(i)).getAttribute("Algorithm");
            if (!algorithm.equals("http://www.idpf.org/2008/embedding") && !algorithm.equals("http://ns.adobe.com/pdf/enc#RC"))
                return true;
        }
        return false;
    }

    // EPUB 3: <nav epub:type="toc"><ol><li><a href>title</a><ol>...</ol></li></ol></nav>
    private void readNav(ZipFile zip, String href) throws Exception {
        NodeList navs = parse(zip, href).getElementsByTagNameNS("*", "nav");
        for (int i = 0; i < navs.getLength(); i++) {
            Element nav = (Element) navs.item(i);
            String type = nav.getAttributeNS("http://www.idpf.org/2007/ops", "type");
            if (type.isEmpty() || type.equals("toc")) {
                Element ol = first(nav, "ol");
                if (ol != null)
                    mToc.addAll(navList(ol, href, 0));
                return;
            }
        }
    }

    private List<NavigationElement> navList(Element ol, String base, int level) {
        List<NavigationElement> list = new ArrayList<>();
        for (Element li : children(ol, "li")) {
            Element a = children(li, "a").isEmpty() ? null : children(li, "a").get(0);
            Element label = a != null || children(li, "span").isEmpty() ? a : children(li, "span").get(0);
            String content = a != null && a.hasAttribute("href") ? resolve(base, a.getAttribute("href")) : null;
            NavigationElement element = new NavigationElement(label == null ? "" : label.getTextContent().trim(),
                    content, level, spineIndex(content));
            Element sub = children(li, "ol").isEmpty() ? null : children(li, "ol").get(0);
            if (sub != null)
                element.setchildren(navList(sub, base, level + 1));
            list.add(element);
        }
        return list;
    }

    // EPUB 2: <navMap><navPoint><navLabel><text/></navLabel><content src/><navPoint>...</navMap>
    private void readNcx(ZipFile zip, String href) throws Exception {
        Element map = first(parse(zip, href).getDocumentElement(), "navMap");
        if (map != null)
            mToc.addAll(ncxList(map, href, 0));
    }

    private List<NavigationElement> ncxList(Element parent, String base, int level) {
        List<NavigationElement> list = new ArrayList<>();
        for (Element point : children(parent, "navPoint")) {
            Element text = first(point, "text");
            Element src = first(point, "content");
            String content = src == null ? null : resolve(base, src.getAttribute("src"));
            NavigationElement element = new NavigationElement(text == null ? "" : text.getTextContent().trim(),
                    content, level, spineIndex(content));
            element.setchildren(ncxList(point, base, level + 1));
            list.add(element);
        }
        return list;
    }

    private int spineIndex(String content) {
        if (content == null)
            return -1;
        int hash = content.indexOf('#');
        return mSpine.indexOf(hash < 0 ? content : content.substring(0, hash));
    }

    // href relative to the file at base, as a zip path (fragment kept)
    private static String resolve(String base, String href) {
        try {
            String dir = base.contains("/") ? base.substring(0, base.lastIndexOf('/') + 1) : "";
            URI uri = new URI("file", null, "/" + dir, null).resolve(href);
            return uri.getPath().substring(1) + (uri.getFragment() == null ? "" : "#" + uri.getFragment());
        } catch (Exception e) {
            return href;
        }
    }

    private static Document parse(ZipFile zip, String name) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // no DTDs are fetched
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        return builder.parse(new java.io.ByteArrayInputStream(read(zip, name)));
    }

    private static byte[] read(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null)
            throw new IOException("no " + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = zip.getInputStream(entry)) {
            copy(in, out);
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
    }

    private static List<Element> children(Element parent, String localName) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && localName.equals(n.getLocalName()))
                list.add((Element) n);
        return list;
    }

    private static Element first(Element parent, String localName) {
        NodeList list = parent.getElementsByTagNameNS("*", localName);
        return list.getLength() > 0 ? (Element) list.item(0) : null;
    }
}
