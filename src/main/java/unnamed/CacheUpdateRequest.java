/*
 * Names a cache group, whose name keys its daily check, and lists the page URLs to refresh.
 */
package unnamed;

public class CacheUpdateRequest {

    public String name;
    public String[] urls;

    public CacheUpdateRequest(String name, String[] urls) {
        this.name = name;
        this.urls = urls;
    }
}
