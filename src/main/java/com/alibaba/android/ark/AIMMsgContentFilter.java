package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Which content types a message query keeps
 */
public final class AIMMsgContentFilter {
    public int contentType;
    public ArrayList<Integer> subContentTypes;

    public AIMMsgContentFilter() {
    }

    public AIMMsgContentFilter(int contentType, ArrayList<Integer> subContentTypes) {
        this.contentType = contentType;
        this.subContentTypes = subContentTypes;
    }

    public int getContentType() {
        return contentType;
    }

    public ArrayList<Integer> getSubContentTypes() {
        return subContentTypes;
    }

    @Override
    public String toString() {
        return "AIMMsgContentFilter{" +
                "contentType=" + contentType +
                ",subContentTypes=" + subContentTypes +
                '}';
    }
}
