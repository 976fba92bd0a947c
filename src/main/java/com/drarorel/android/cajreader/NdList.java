package com.drarorel.android.cajreader;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * The nodes of a NodeList without the whitespace-only text nodes that indentation leaves between
 * elements, so item(0) is the first element or the first text with content.
 */
public class NdList implements NodeList {
    private final List<Node> nodes = new ArrayList<Node>();

    public NdList(NodeList list) {
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().length() == 0)
                continue;
            nodes.add(node);
        }
    }

    @Override
    public Node item(int index) {
        return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
    }

    @Override
    public int getLength() {
        return nodes.size();
    }
}
