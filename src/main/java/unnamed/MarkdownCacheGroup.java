/*
 * Owns the parsed-markdown caches for one rendering context: three per-message node caches for
 * original, auto-translated and manually translated text, plus one image format cache keyed by
 * node. Each of the three cachers wraps one node cache and the same image format cache. Image
 * formats stored through any cacher or through putImageFormat are therefore visible to all of
 * them.
 */
package unnamed;

import android.util.LruCache;

import com.alibaba.android.dingtalkim.mdrender.format.DtImageFormat;

import org.commonmark.node.Node;
import org.jetbrains.annotations.NotNull;

public class MarkdownCacheGroup {

    private LruMessageCache<Node> originalCache;
    private LruMessageCache<Node> autoTranslateCache;
    private LruMessageCache<Node> manualTranslateCache;
    private LruCache<Node, DtImageFormat> imageFormatCache;

    private MarkdownCacher originalCacher;
    private MarkdownCacher autoTranslateCacher;
    private MarkdownCacher manualTranslateCacher;

    public MarkdownCacheGroup(int originalCapacity) {
        originalCache = new LruMessageCache<>(originalCapacity);
        autoTranslateCache = new LruMessageCache<>(originalCapacity);
        manualTranslateCache = new LruMessageCache<>(originalCapacity);
        // The image cache holds twenty times the node capacity, so 50 gives 1000 entries;
        // android.util.LruCache rejects a size of zero or less, so originalCapacity must be
        // positive.
        imageFormatCache = new LruCache<>(originalCapacity * 20);

        originalCacher = new MarkdownCacher(originalCache, imageFormatCache);
        autoTranslateCacher = new MarkdownCacher(autoTranslateCache, imageFormatCache);
        manualTranslateCacher = new MarkdownCacher(manualTranslateCache, imageFormatCache);
    }

    @NotNull
    public LruMessageCache<Node> getOriginalCache() {
        return originalCache;
    }

    @NotNull
    public LruMessageCache<Node> getAutoTranslateCache() {
        return autoTranslateCache;
    }

    @NotNull
    public LruMessageCache<Node> getManualTranslateCache() {
        return manualTranslateCache;
    }

    public void clearAll() {
        originalCache.clear();
        autoTranslateCache.clear();
        manualTranslateCache.clear();
        imageFormatCache.evictAll();
    }

    public void putImageFormat(Node node, DtImageFormat imageFormat) {
        if (node != null) {
            // A null node is ignored, but a null imageFormat is not, and LruCache.put rejects null
            // values.
            imageFormatCache.put(node, imageFormat);
        }
    }

    @NotNull
    public MarkdownCacher getOriginalCacher() {
        return originalCacher;
    }

    @NotNull
    public MarkdownCacher getAutoTranslateCacher() {
        return autoTranslateCacher;
    }

    @NotNull
    public MarkdownCacher getManualTranslateCacher() {
        return manualTranslateCacher;
    }
}
