/*
 * Plain holder for a URL, last-use time, pin flag and title, plus a shared static string map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class CacheEntry {

    public static Map<String, String> cache = new HashMap<>();

    public String url;
    public long lastUsed;
    public boolean pinned;
    public String title;
}
