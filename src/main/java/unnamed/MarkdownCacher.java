/*
 * Pairs one node cache, keyed by message id, with an image format cache so that renderers can
 * store and look up parsed nodes and their image formats through one object; both caches must be
 * non-null, or construction throws.
 */
package unnamed;

import android.util.LruCache;

import com.alibaba.android.dingtalkim.mdrender.format.DtImageFormat;

import org.commonmark.node.Node;
import org.jetbrains.annotations.NotNull;

public class MarkdownCacher {

    private LruMessageCache<Node> nodeCache;
    private LruCache<Node, DtImageFormat> imageFormatCache;

    public MarkdownCacher(LruMessageCache<Node> mdCache, LruCache<Node, DtImageFormat> imageFormatLruCache) {
        if (mdCache == null || imageFormatLruCache == null) {
            throw new RuntimeException("MdRenderCacher params cannot be null");
        }

        this.nodeCache = mdCache;
        this.imageFormatCache = imageFormatLruCache;
    }

    @NotNull
    public Node getNode(long key) {
        return nodeCache.get(key);
    }

    public void putNode(long key, Node node) {
        nodeCache.put(key, node);
    }

    public void clearAll() {
        nodeCache.clear();
        // The image format cache is shared, so this also empties it for the other cachers built on
        // it.
        imageFormatCache.evictAll();
    }

    public DtImageFormat getImageFormat(Node node) {
        // A null node is answered with null, because LruCache.get rejects a null key.
        return (node == null ? null : imageFormatCache.get(node));
    }

    public void putImageFormat(Node node, DtImageFormat imageFormat) {
        if (node != null) {
            imageFormatCache.put(node, imageFormat);
        }
    }
}
