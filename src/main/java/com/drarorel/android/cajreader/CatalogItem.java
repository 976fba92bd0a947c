/*
 * Holds one entry of a document's table of contents and builds a tree of entries from catalog XML,
 * linked as first child plus next sibling. fromXML streams the bytes through CatalogParserHandler,
 * which moves a cursor item as items, item, name and dest elements open and close. fromXML1 loads
 * a DOM and walks it recursively with parseChild. Both give the same shape: each items list starts
 * with an empty item whose Sibling chain holds the real entries. Parent links are set only on the
 * SAX path.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.component.GeneralUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class CatalogItem {

    public static final String TAG = "CatalogItem";

    public String Title;
    /**
     * Type, Page, x and y are copied from a dest element's attributes; an empty type, x or y
     * becomes 0.
     */
    public int Type;
    public int Level;
    public int Page;
    public int x;
    public int y;
    /**
     * Points at the empty leading item of this entry's sub-list; the titled children follow
     * through that item's Sibling chain.
     */
    public CatalogItem Child = null;
    public CatalogItem Sibling = null;
    /**
     * Set only by CatalogParserHandler, to the item owning the enclosing items list, so the cursor
     * can climb back when that list closes.
     */
    public CatalogItem Parent = null;

    public void SetItem(String title, int level, int page, int x, int y) {
        Title = title;
        Level = level;
        Page = page;
        this.x = x;
        this.y = y;
    }

    public void SetChild(CatalogItem item) {
        Child = item;
    }

    public void SetSibling(CatalogItem item) {
        Sibling = item;
    }

    /**
     * Returns the value of the first child node, so for an element such as <name>Intro</name> the
     * result is the text Intro; a node with no children gives its own value, which DOM defines as
     * null for an element.
     */
    public static String getNodeValue(Node parent) {
        Node fristChild;
        NdList nl = new NdList(parent.getChildNodes());
        if (nl.getLength() > 0) {
            fristChild = nl.item(0);
            return fristChild.getNodeValue();
        }
        return parent.getNodeValue();
    }

    /**
     * Walks one level of DOM nodes, filling cur from name and dest, appending a new Sibling for
     * each item element and recursing for items. Example: an items element holding two item
     * elements yields an empty head whose Sibling is the first entry and whose Sibling.Sibling is
     * the second. Whitespace text nodes match no name and are skipped.
     */
    public static CatalogItem parseChild(NodeList chDest) {
        CatalogItem head = new CatalogItem();
        try {

            CatalogItem cur = head;

            for (int i = 0; i < chDest.getLength(); i++) {
                Node chItem = chDest.item(i);
                String nm = chItem.getNodeName();
                // An items element at this level hangs its list under cur; in the root call from
                // fromXML1 this is how the catalog's list becomes head.Child.
                if (nm.equals("items")) {
                    cur.Child = CatalogItem.parseChild(chItem.getChildNodes());
                } else if (nm.equals("name")) {
                    cur.Title = getNodeValue(chItem);
                } else if (nm.equals("dest")) {
                    NamedNodeMap dt = chItem.getAttributes();
                    // getNamedItem returns null for a missing attribute, so a dest without type,
                    // page, x or y throws a NullPointerException, caught below, and the entries
                    // built so far are returned.
                    String tp = dt.getNamedItem("type").getNodeValue();
                    if (tp != null && tp.length() > 0)
                        cur.Type = Integer.parseInt(tp);
                    else
                        cur.Type = 0;
                    // page has no empty-string fallback: Integer.parseInt throws
                    // NumberFormatException on an empty or non-numeric value, and neither this
                    // method nor fromXML1 catches it.
                    cur.Page = Integer.parseInt(dt.getNamedItem("page").getNodeValue());
                    tp = dt.getNamedItem("x").getNodeValue();
                    if (tp != null && tp.length() > 0)
                        cur.x = Integer.parseInt(tp);
                    else
                        cur.x = 0;
                    tp = dt.getNamedItem("y").getNodeValue();
                    if (tp != null && tp.length() > 0)
                        cur.y = Integer.parseInt(tp);
                    else
                        cur.y = 0;
                } else if (nm.equals("item")) {
                    // Each item element becomes a new entry chained after cur; its own children
                    // are read one level deep here, with nested items passed to a recursive call.
                    CatalogItem ne = new CatalogItem();
                    cur.Sibling = ne;
                    NodeList ntt = chItem.getChildNodes();
                    for (int j = 0; j < ntt.getLength(); j++) {
                        Node chItem1 = ntt.item(j);
                        String nm1 = chItem1.getNodeName();
                        if (nm1.equals("items")) {
                            ne.Child = CatalogItem.parseChild(chItem1.getChildNodes());
                        } else if (nm1.equals("name")) {
                            ne.Title = getNodeValue(chItem1);
                        } else if (nm1.equals("dest")) {
                            NamedNodeMap dt = chItem1.getAttributes();
                            String tp = dt.getNamedItem("type").getNodeValue();
                            if (tp != null && tp.length() > 0)
                                ne.Type = Integer.parseInt(tp);
                            else
                                ne.Type = 0;
                            ne.Page = Integer.parseInt(dt.getNamedItem("page").getNodeValue());
                            tp = dt.getNamedItem("x").getNodeValue();
                            if (tp != null && tp.length() > 0)
                                ne.x = Integer.parseInt(tp);
                            else
                                ne.x = 0;
                            tp = dt.getNamedItem("y").getNodeValue();
                            if (tp != null && tp.length() > 0)
                                ne.y = Integer.parseInt(tp);
                            else
                                ne.y = 0;
                        }
                    }
                    // Moving cur forward makes the next item element attach after this one,
                    // keeping document order.
                    cur = cur.Sibling;
                }
            }
        } catch (NullPointerException exp) {
            // Only null dereferences are caught, so a partial list is still returned; a nested
            // call that stops this way hands its partial list back and the caller keeps going.
            exp.printStackTrace();
        }
        return head;
    }

    /**
     * Always returns the root item, even when parsing fails, because errors are only printed;
     * entries parsed before a failure stay attached. The handler writes into head directly, so
     * nothing has to be collected from the parser.
     */
    public static CatalogItem fromXML(byte[] data) {
        ByteArrayInputStream dataInputStream = new ByteArrayInputStream(data);
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        CatalogItem head = new CatalogItem();
        DefaultHandler gdh = new CatalogParserHandler(head);
        try {
            SAXParser parser = parserFactory.newSAXParser();
            parser.parse(dataInputStream, gdh);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return head;
    }

    /**
     * Returns null when the bytes cannot be parsed or the root element is not catalog; otherwise
     * the root item built by parseChild.
     */
    public static CatalogItem fromXML1(byte[] data) {
        ByteArrayInputStream dataInputStream = new ByteArrayInputStream(data);
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

            final boolean xincludeAware = false;
            // With both settings false, CDATA stays a separate node and whitespace between
            // elements stays as text nodes, which parseChild skips by name.
            dbf.setCoalescing(xincludeAware);
            dbf.setIgnoringElementContentWhitespace(xincludeAware);

            DocumentBuilder db = dbf.newDocumentBuilder();
            // external entities resolve to empty content
            db.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc = db.parse(dataInputStream);
            Element rt = doc.getDocumentElement();
            String catName = rt.getNodeName();

            CatalogItem head;
            if (catName.equals("catalog")) {
                // This list holds only the root's direct children; parseChild descends into the
                // top-level "items" element and its nested lists itself.
                NodeList chDest = rt.getChildNodes();
                if (chDest != null)
                    head = parseChild(chDest);
                else
                    head = null;
            } else
                head = null;
            return head;
        } catch (SAXParseException spe) {
            spe.printStackTrace();
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        } catch (SAXException se) {
            se.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps curItem as a cursor into the tree and currentValue as the text seen since the last
     * element start; startElement and endElement move the cursor, so the tree grows in step with
     * the event stream.
     */
    public static class CatalogParserHandler extends DefaultHandler {
        private StringBuffer currentValue = new StringBuffer();
        private CatalogItem curItem;

        public CatalogParserHandler(CatalogItem item) {
            curItem = item;
        }

        // external entities resolve to empty content
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }

        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

            // Clearing at every start tag means the text read when name closes is only what
            // followed name's own start tag.
            currentValue.delete(0, currentValue.length());
            if (qName.equals("dest")) {
                // Unlike parseChild, a missing type, x or y gives null here and falls back to 0
                // instead of throwing.
                String value = attributes.getValue("type");
                if (value != null && value.length() > 0)
                    curItem.Type = GeneralUtil.ParseInt(value);
                else
                    curItem.Type = 0;
                String page = attributes.getValue("page");
                curItem.Page = GeneralUtil.ParseInt(page);
                value = attributes.getValue("x");
                if (value != null && value.length() > 0)
                    curItem.x = GeneralUtil.ParseInt(value);
                else
                    curItem.x = 0;
                value = attributes.getValue("y");
                if (value != null && value.length() > 0)
                    curItem.y = GeneralUtil.ParseInt(value);
                else
                    curItem.y = 0;
            } else if (qName.equals("items")) {
                // Opening items adds an empty item under the cursor and descends into it; Parent
                // records where to return.
                CatalogItem newItem = new CatalogItem();
                newItem.Parent = curItem;
                curItem.Child = newItem;
                curItem = newItem;
            } else if (qName.equals("item")) {
                // Opening item appends an entry after the cursor at the same level, copying the
                // cursor's Parent. Trace: items under head adds N1 as head.Child, then two item
                // tags give N1.Sibling N2 and N2.Sibling N3, both with Parent head.
                CatalogItem newItem = new CatalogItem();
                curItem.Sibling = newItem;
                newItem.Parent = curItem.Parent;
                curItem = newItem;
            }
        }

        public void characters(char[] ch, int start, int length) throws SAXException {
            // SAX may split one text run over several calls, so pieces are appended rather than
            // assigned.
            currentValue.append(ch, start, length);
        }

        public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
            if (qName.equals("name")) {
                curItem.Title = currentValue.toString().trim();
            } else if (qName.equals("items")) {
                // Closing items returns the cursor to the owning item, so a following item tag
                // chains after that owner at its level.
                curItem = curItem.Parent;
            }
        }
    }
}
