/*
 * Keeps byte arrays in a cache artifact obtained from Doraemon under "SCREENSHOTCACHE" and stored
 * in directory "imbasch". Every read or write first runs checkKey, which runs checkCache. A null
 * cache or an empty key therefore fails with a ScreenshotException before the cache is touched.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.chat.screenshot.cache.ScreenshotException;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.InputStream;

public class BaseSnapshotCache implements SnapshotCache {
    protected Cache cache;

    public BaseSnapshotCache() {
        cache = (Cache) Doraemon.getArtifact("SCREENSHOTCACHE");
        cache.setCacheDir("imbasch");
        cache.setSdcardFactor(0.2f);
    }

    @Override
    public byte[] read(String key) throws ScreenshotException {
        checkKey(key);
        // A missing key gives code 70004. A key that exists but yields no entity gives 70003, so
        // callers can tell the two apart.
        if (!cache.has(key)) {
            throw ScreenshotException.newException(70004, "SnapshotStore.read cache no such key:", key);
        }
        InputStream is = null;
        try {
            CacheEntity cacheEntity = cache.read(key);
            if (cacheEntity == null) {
                throw ScreenshotException.newException(70003, "BaseSnapshotCache.read cache read fail, key =", key);
            }
            is = cacheEntity.getCacheData();
            byte[] bytes = StreamUtils.readBytes(is);
            return bytes;
        } finally {
            if (is != null) {
                IOUtils.close(is);
            }
        }
    }

    @Override
    public boolean write(String key, byte[] bytes) throws ScreenshotException {
        checkKey(key);
        // Null or zero-length data is refused with 70001, the same code used for an empty key.
        if (bytes == null || bytes.length < 1) {
            throw ScreenshotException.newException(70001, "BaseSnapshotCache.write key =", key, ", data =", bytes);
        }

        // The boolean result goes back to the caller. SnapshotStore turns false into error 70002.
        return cache.write(key, bytes, null);
    }

    protected void checkCache() throws ScreenshotException {
        if (cache == null) {
            throw new ScreenshotException(70005, "BaseSnapshotCache mCache = null");
        }
    }

    protected void checkKey(String key) throws ScreenshotException {
        checkCache();
        if (TextUtils.isEmpty(key)) {
            throw ScreenshotException.newException(70001, "BaseSnapshotCache key =", key);
        }
    }
}
