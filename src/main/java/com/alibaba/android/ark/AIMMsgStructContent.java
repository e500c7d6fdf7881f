package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Structured content: text and mentioned users in order
 */
public final class AIMMsgStructContent {
    public ArrayList<AIMMsgStructElement> elements;

    public AIMMsgStructContent() {
    }

    public AIMMsgStructContent(ArrayList<AIMMsgStructElement> elements) {
        this.elements = elements;
    }

    public ArrayList<AIMMsgStructElement> getElements() {
        return elements;
    }

    @Override
    public String toString() {
        return "AIMMsgStructContent{" +
                "elements=" + elements +
                '}';
    }
}
