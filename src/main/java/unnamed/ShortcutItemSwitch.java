package unnamed;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether a kind of shortcut item is switched on, read from the remote switch
 * "shortcut_item_<id>" of the IM module (on unless switched off) and kept until clearCache.
 */
public class ShortcutItemSwitch {

    private static final Map<Long, Boolean> cache = new HashMap<>();

    public static synchronized boolean isItemEnabled(long itemId) {
        Boolean enabled = cache.get(itemId);
        if (enabled == null) {
            enabled = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "shortcut_item_" + itemId, true);
            cache.put(itemId, enabled);
        }
        return enabled;
    }

    public static synchronized void clearCache() {
        cache.clear();
    }
}
