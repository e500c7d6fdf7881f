/*
 * Static, process-wide cache that keeps the rich text payload and at-uid map of the three most
 * recently used messages, keyed by conversation id and message id.
 */
package unnamed;

import android.util.LruCache;

import java.util.Map;

public class RichTextCache {

    public static class RichTextModel2 {

        public final String payload;
        public final Map<Long, String> atUidMap;

        public RichTextModel2(String payload, Map<Long, String> atUidMap) {
            this.payload = payload;
            this.atUidMap = atUidMap;
        }
    }

    /**
     * android.util.LruCache counts each entry as one by default, so a capacity of 3 holds three
     * messages; its put and get are synchronized.
     */
    private static LruCache<String, RichTextModel2> cache = new LruCache<>(3);

    public static void put(String cid, long messageId, RichTextModel2 model) {
        if (cid == null || model == null) {
            return;
        }
        // The key joins cid and the id as text with a separator, e.g. "abc" and 12 give "abc#12".
        cache.put(cid + "#" + messageId, model);
    }

    public static RichTextModel2 get(String cid, long messageId) {
        // A null cid returns null without a lookup, matching put, which never stores under a null
        // cid.
        if (cid == null) {
            return null;
        }
        return cache.get(cid + "#" + messageId);
    }
}
