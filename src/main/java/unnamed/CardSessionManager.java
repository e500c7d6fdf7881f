/*
 * Process-wide singleton holding a listener list and an LRU cache of CardWidget keyed by Long, of
 * which only clearing the cache is exposed.
 */
package unnamed;

import com.alibaba.doraemon.utils.LruCache;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CardSessionManager {

    private List<CardWidget> listeners;
    private LruCache<Long, CardWidget> cache;

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CardSessionManager instance;

    private CardSessionManager() {
        // CopyOnWriteArrayList lets the list be iterated while other threads add or remove
        // listeners, without locking.
        listeners = new CopyOnWriteArrayList<>();
        cache = new LruCache<>(20);
    }

    public static CardSessionManager getInstance() {
        if (instance == null) {
            synchronized (CardSessionManager.class) {
                if (instance == null) {
                    instance = new CardSessionManager();
                }
            }
        }
        return instance;
    }

    public void clearCache() {
        cache.evictAll();
    }
}
