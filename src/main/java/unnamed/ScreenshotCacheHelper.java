/*
 * Single entry point that saves and loads screenshot bitmaps through a SnapshotStore backed by
 * BaseSnapshotCache and BaseSnapshotCrypto. ScreenshotExceptions are logged, not rethrown, and
 * load returns null on any error.
 */
package unnamed;

import android.graphics.Bitmap;

import com.alibaba.android.dingtalkim.chat.screenshot.cache.ScreenshotException;

public class ScreenshotCacheHelper {
    private BaseSnapshotCache cache;
    private SnapshotStore store;

    private ScreenshotCacheHelper() {
        cache = new BaseSnapshotCache();
        store = new SnapshotStore(cache, new BaseSnapshotCrypto());
    }

    /**
     * Double-checked locking on the volatile instance field creates the helper once, even when the
     * first calls are concurrent.
     */
    public static ScreenshotCacheHelper getInstance() {
        if (instance == null) {
            synchronized (ScreenshotCacheHelper.class) {
                if (instance == null) {
                    instance = new ScreenshotCacheHelper();
                }
            }
        }
        return instance;
    }

    public void save(String key, Bitmap bmp) {
        try {
            store.save(key, bmp);
        } catch (ScreenshotException e) {
            ImLogger.logWithTag(TAG, TextHelper.concat("write key = ", key, "error = ", e.getMessage()));
        }
    }

    public Bitmap load(String key) {
        try {
            return store.load(key);
        } catch (ScreenshotException e) {
            ImLogger.logWithTag(TAG, TextHelper.concat("load key = ", key, "error = ", e.getMessage()));
        } catch (Throwable t) {
            ImLogger.logWithTag(TAG, TextHelper.concat("load key = ", key, "error = ", t.getMessage()));
        }
        return null;
    }

    private static final String TAG = "ScreenShotCacheHelper";
    private static volatile ScreenshotCacheHelper instance;
}
