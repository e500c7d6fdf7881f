// Stand-in for the media engine's document model (com.taobao.tixel.dom): a plain tree of nodes.
package com.taobao.tixel.dom;

import java.util.ArrayList;

public class Node implements Cloneable {

    private Document ownerDocument;
    private Node parentNode;
    private ArrayList<Node> children = new ArrayList<>();

    public Document getOwnerDocument() {
        return ownerDocument;
    }

    void setOwnerDocument(Document document) {
        this.ownerDocument = document;
    }

    public Node getParentNode() {
        return parentNode;
    }

    public NodeList getChildNodes() {
        return new NodeList(children);
    }

    public boolean hasChildNodes() {
        return !children.isEmpty();
    }

    public Node getFirstChild() {
        return children.isEmpty() ? null : children.get(0);
    }

    public Node getLastChild() {
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    /** Moves the node here from any parent it had, to the end of the children. */
    public Node appendChild(Node child) {
        return insertBefore(child, null);
    }

    public Node insertBefore(Node child, Node ref) {
        if (child.parentNode != null) {
            child.parentNode.removeChild(child);
        }
        int at = ref == null ? -1 : children.indexOf(ref);
        if (at < 0) {
            children.add(child);
        } else {
            children.add(at, child);
        }
        child.parentNode = this;
        return child;
    }

    public Node removeChild(Node child) {
        if (children.remove(child)) {
            child.parentNode = null;
        }
        return child;
    }

    public Node replaceChild(Node newChild, Node oldChild) {
        int at = children.indexOf(oldChild);
        if (at < 0) {
            return null;
        }
        if (newChild.parentNode != null) {
            newChild.parentNode.removeChild(newChild);
            at = children.indexOf(oldChild);
        }
        children.set(at, newChild);
        newChild.parentNode = this;
        oldChild.parentNode = null;
        return oldChild;
    }

    /** A copy without a parent; deep copies the children as well. */
    public Node cloneNode(boolean deep) {
        Node copy;
        try {
            copy = (Node) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        copy.parentNode = null;
        copy.children = new ArrayList<>();
        if (deep) {
            for (Node child : children) {
                copy.appendChild(child.cloneNode(true));
            }
        }
        return copy;
    }
}
