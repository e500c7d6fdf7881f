/*
 * A string-to-string map of trace arguments. Its addArgs methods return the map itself so calls
 * can be chained, and null or empty source maps are ignored.
 */
package com.alibaba.taurus.android.trace.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TraceMap extends HashMap<String, String> implements Serializable {

    private static final long serialVersionUID = 1244848449568010723L;

    public TraceMap() {
        super();
    }

    public TraceMap(Map<String, String> map) {
        super();
        if(map != null && map.size() > 0){
            putAll(map);
        }
    }

    public TraceMap(String key, String value) {
        super();
        put(key, value);
    }

    /**
     * Chainable put; a value already stored under the same key is overwritten.
     */
    public TraceMap addArgs(String key, String value) {
        put(key, value);
        return this;
    }

    public TraceMap addArgs(Map<String, String> map) {
        if(map != null && map.size() > 0){
            putAll(map);
        }
        return this;
    }
}
