package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local cache of one kind of shortcut entries (messages, reminds, toolbar unread states), kept
 * per shortcut item id. The sync handlers and the message dispatcher keep it up to date; logout
 * clears it (ShortcutAdapterRegistry.getManager().clear()).
 */
public class ShortcutItemCache<T> {

    private final Map<Long, List<T>> entries = new HashMap<>();

    public synchronized void insert(long itemId, List<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        List<T> list = entries.get(itemId);
        if (list == null) {
            list = new ArrayList<>();
            entries.put(itemId, list);
        }
        for (T item : items) {
            if (item != null && !list.contains(item)) {
                list.add(item);
            }
        }
    }

    public synchronized void delete(long itemId, List<? extends T> items) {
        List<T> list = entries.get(itemId);
        if (list != null && items != null) {
            list.removeAll(items);
        }
    }

    /** Drops every entry of the item. */
    public synchronized void clearItem(long itemId) {
        entries.remove(itemId);
    }

    /** Drops every entry of the item (the item is the entries' type). */
    public synchronized void removeByType(long itemId) {
        clearItem(itemId);
    }

    public synchronized void clear() {
        entries.clear();
    }

    /** Runs the test over every entry; those it accepts are dropped. */
    protected synchronized void removeIf(Test<T> test) {
        for (List<T> list : entries.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (test.accepts(list.get(i))) {
                    list.remove(i);
                }
            }
        }
    }

    protected interface Test<T> {
        boolean accepts(T item);
    }
}
