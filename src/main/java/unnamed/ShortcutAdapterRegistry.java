package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The shortcut items' local caches, one of each kind, made on first use. getManager().clear()
 * empties them all (logout).
 */
public final class ShortcutAdapterRegistry {

    private static final ShortcutAdapterRegistry MANAGER = new ShortcutAdapterRegistry();

    private final Map<Class<?>, ShortcutItemCache<?>> adapters = new HashMap<>();

    private ShortcutAdapterRegistry() {
    }

    public static <T extends ShortcutItemCache<?>> T getAdapter(Class<T> type) {
        synchronized (MANAGER) {
            ShortcutItemCache<?> adapter = MANAGER.adapters.get(type);
            if (adapter == null) {
                try {
                    adapter = type.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalArgumentException("no shortcut adapter " + type, e);
                }
                MANAGER.adapters.put(type, adapter);
            }
            return type.cast(adapter);
        }
    }

    public static ShortcutAdapterRegistry getManager() {
        return MANAGER;
    }

    /** Empties every cache. */
    public synchronized void clear() {
        for (ShortcutItemCache<?> adapter : adapters.values()) {
            adapter.clear();
        }
    }
}
