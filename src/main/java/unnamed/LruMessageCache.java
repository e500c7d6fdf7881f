/*
 * Wraps an Android LruCache keyed by message id, bounding the number of entries and ignoring null
 * values.
 */
package unnamed;

import android.util.LruCache;

/**
 * 基于LruCache的消息缓存
 */
public class LruMessageCache<T> {
    private LruCache<Long, T> cache;

    public LruMessageCache(int maxSize) {
        // A non-positive size falls back to 1000 entries.
        if (maxSize <= 0) {
            maxSize = 1000;
        }
        cache = new LruCache<Long, T>(maxSize);
    }

    public T get(long messageId) {
        return cache.get(messageId);
    }

    public void put(long messageId, T node) {
        if (node == null) return;
        cache.put(messageId, node);
    }

    public boolean contains(long messageId) {
        // A null lookup means absent, and the lookup also refreshes the entry's LRU position.
        return cache.get(messageId) != null;
    }

    void clear() {
        cache.evictAll();
    }

}
