/*
 * Declares a hook that decides whether a URL with its request headers is handled by a cache.
 */
package unnamed;

import java.util.Map;

public interface CacheHandler {

    /**
     * 缓存处理
     */
    boolean handleCache(String url, Map<String, String> headers);

}
