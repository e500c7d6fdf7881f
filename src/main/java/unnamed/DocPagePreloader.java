/*
 * Asks DocCoreCacheManager to update its "Doc" cache entry with a single page URL, passing 30000
 * as the second argument of requestUpdate.
 */
package unnamed;

public class DocPagePreloader {
    public static void preloadDocPage() {
        String url = "https://h5.app.example/we-message/index.html?dt_editor_toolbar=true&dd_func_rt=true&dd_rt_type=1&dd_progress=false&dd_user_keyboard=false";

        String[] value = new String[] {url};

        CacheUpdateRequest request = new CacheUpdateRequest("Doc", value);
        DocCoreCacheManager.getInstance().requestUpdate(request, 30000);
    }
}
