// Stand-in for the remote configuration service (com.taobao.orange.OrangeConfig). There is no
// configuration server here: values set in the process are answered, any other key gets its default.
package com.taobao.orange;

import java.util.HashMap;
import java.util.Map;

public class OrangeConfig {

    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, String> values = new HashMap<>();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public synchronized String getConfig(String group, String key, String defaultValue) {
        String value = values.get(group + "/" + key);
        return value == null ? defaultValue : value;
    }

    public synchronized void setConfig(String group, String key, String value) {
        values.put(group + "/" + key, value);
    }
}
