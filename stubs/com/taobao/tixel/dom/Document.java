// Stand-in for the media engine's document model (com.taobao.tixel.dom): makes nodes of a type.
package com.taobao.tixel.dom;

public abstract class Document extends Node {

    public <T extends Node> T createNode(Class<T> type) {
        try {
            T node = type.getDeclaredConstructor().newInstance();
            node.setOwnerDocument(this);
            return node;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + type.getName(), e);
        }
    }

    public abstract Node getDocumentElement();
}
