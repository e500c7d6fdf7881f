// Stand-in for the media engine's document model (com.taobao.tixel.dom): a snapshot of child nodes.
package com.taobao.tixel.dom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NodeList implements Iterable<Node> {

    private final List<Node> nodes;

    NodeList(List<Node> nodes) {
        this.nodes = new ArrayList<>(nodes);
    }

    public int getLength() {
        return nodes.size();
    }

    public Node item(int index) {
        return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
    }

    @Override
    public Iterator<Node> iterator() {
        return nodes.iterator();
    }
}
