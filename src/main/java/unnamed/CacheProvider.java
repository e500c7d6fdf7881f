/*
 * Hands renderers the shared markdown cache group, which callers null-check before use.
 */
package unnamed;

public interface CacheProvider {
    MarkdownCacheGroup getCacher();
}
