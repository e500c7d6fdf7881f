/*
 * Holds a process-wide map from message id to a display name in a lazily created singleton;
 * entries stay until clear is called.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息名字映射
 */
public class MessageNameCache {
    private static volatile MessageNameCache instance;

    private Map<Long, String> names = new HashMap<Long, String>();

    private MessageNameCache() {}

    public static MessageNameCache getInstance() {
        if (instance == null) {
            synchronized (MessageNameCache.class) {
                if (instance == null) {
                    instance = new MessageNameCache();
                }
            }
        }
        return instance;
    }

    public String getName(long messageId) {
        return names.containsKey(messageId) ? names.get(messageId) : null;
    }

    public void putName(long messageId, String name) {
        // Non-positive ids and empty names are ignored, so getName returns null for them.
        if (messageId > 0 && !TextUtils.isEmpty(name)) {
            names.put(messageId, name);
        }
    }

    public void clear() {
        names.clear();
    }
}
