// Stand-in for the user-tracking SDK's tracker (com.ut.mini): a plain recorder. Pages appearing and
// disappearing (with their name and properties) and sent events are kept in memory (the last 500) and
// logged; nothing is uploaded.
package com.ut.mini;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class UTTracker {
    private static final int MAX_EVENTS = 500;

    private final Map<Object, String> pageNames = new WeakHashMap<>();
    private final Map<Object, Map<String, String>> pageProperties = new WeakHashMap<>();
    private final Deque<Map<String, String>> events = new ArrayDeque<>();

    public synchronized void pageAppear(Object page) {
        record("page_appear", page);
    }

    /** The page appears under the name. */
    public synchronized void pageAppear(Object page, String name) {
        updatePageName(page, name);
        pageAppear(page);
    }

    public synchronized void pageDisAppear(Object page) {
        record("page_disappear", page);
    }

    public synchronized void updatePageName(Object page, String name) {
        if (page != null) {
            pageNames.put(page, name);
        }
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (page != null && properties != null) {
            Map<String, String> p = pageProperties.get(page);
            if (p == null) {
                p = new HashMap<>();
                pageProperties.put(page, p);
            }
            p.putAll(properties);
        }
    }

    public synchronized void send(Map<String, String> event) {
        if (event != null) {
            add(new HashMap<>(event));
        }
    }

    public synchronized List<Map<String, String>> getEvents() {
        return new ArrayList<>(events);
    }

    private void record(String kind, Object page) {
        if (page == null) {
            return;
        }
        Map<String, String> e = new HashMap<>();
        Map<String, String> p = pageProperties.get(page);
        if (p != null) {
            e.putAll(p);
        }
        e.put("_event", kind);
        String name = pageNames.get(page);
        e.put("_page", name != null ? name : page.getClass().getSimpleName());
        add(e);
    }

    private void add(Map<String, String> e) {
        if (events.size() >= MAX_EVENTS) {
            events.removeFirst();
        }
        events.addLast(e);
        Log.d("UTTracker", e.toString());
    }
}
