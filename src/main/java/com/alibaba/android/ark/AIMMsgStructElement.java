package com.alibaba.android.ark;

/**
 * One element of structured content: text or a mentioned user
 */
public final class AIMMsgStructElement {
    public AIMMsgStructElementType elementType;
    public AIMMsgTextContent textContent;
    public AIMMsgStructElementUid uidElement;

    public AIMMsgStructElement() {
    }

    public AIMMsgStructElement(AIMMsgStructElementType elementType, AIMMsgTextContent textContent, AIMMsgStructElementUid uidElement) {
        this.elementType = elementType;
        this.textContent = textContent;
        this.uidElement = uidElement;
    }

    public AIMMsgStructElementType getElementType() {
        return elementType;
    }

    public AIMMsgTextContent getTextContent() {
        return textContent;
    }

    public AIMMsgStructElementUid getUidElement() {
        return uidElement;
    }

    @Override
    public String toString() {
        return "AIMMsgStructElement{" +
                "elementType=" + elementType +
                ",textContent=" + textContent +
                ",uidElement=" + uidElement +
                '}';
    }
}
