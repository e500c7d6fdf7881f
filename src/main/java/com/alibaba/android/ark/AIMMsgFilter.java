package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Filter of a message query
 */
public final class AIMMsgFilter {
    public ArrayList<AIMMsgContentFilter> contentFilters;
    public boolean includeRecalled;
    public boolean includeSystem;

    public AIMMsgFilter() {
    }

    public AIMMsgFilter(ArrayList<AIMMsgContentFilter> contentFilters, boolean includeRecalled, boolean includeSystem) {
        this.contentFilters = contentFilters;
        this.includeRecalled = includeRecalled;
        this.includeSystem = includeSystem;
    }

    public ArrayList<AIMMsgContentFilter> getContentFilters() {
        return contentFilters;
    }

    public boolean getIncludeRecalled() {
        return includeRecalled;
    }

    public boolean getIncludeSystem() {
        return includeSystem;
    }

    @Override
    public String toString() {
        return "AIMMsgFilter{" +
                "contentFilters=" + contentFilters +
                ",includeRecalled=" + includeRecalled +
                ",includeSystem=" + includeSystem +
                '}';
    }
}
