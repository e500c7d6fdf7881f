// Stand-in for the vision engine's script properties (com.taobao.ugcvision.script.PropertyMgr): the
// values a script (a watermark's) reads by name.
package com.taobao.ugcvision.script;

import java.util.HashMap;
import java.util.Map;

public final class PropertyMgr {

    private static final Map<String, String> properties = new HashMap<>();

    private PropertyMgr() {
    }

    public static synchronized void putProperty(String name, String value) {
        properties.put(name, value);
    }

    public static synchronized String getProperty(String name) {
        return properties.get(name);
    }
}
