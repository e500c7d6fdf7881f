package unnamed;

import android.text.TextUtils;
import android.util.LruCache;

/**
 * Remembers, per emotion picture URL, the md5 of the key its loaded picture is cached under, so a
 * forwarded emotion can name its content (content_md5) without loading it again.
 */
public class EmotionCacheHelper {

    private static final EmotionCacheHelper INSTANCE = new EmotionCacheHelper();

    private final LruCache<String, String> md5ByUrl = new LruCache<>(200);

    public static EmotionCacheHelper getInstance() {
        return INSTANCE;
    }

    public void cacheEmotionMd5(String url, String cacheKey) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cacheKey)) {
            return;
        }
        String md5 = HashUtils3.md5OfString(cacheKey);
        if (!TextUtils.isEmpty(md5)) {
            md5ByUrl.put(url, md5);
        }
    }

    /** The md5 cached for the URL, or null. */
    public String readCachedText(String url) {
        return TextUtils.isEmpty(url) ? null : md5ByUrl.get(url);
    }
}
