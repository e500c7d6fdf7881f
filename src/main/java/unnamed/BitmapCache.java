/*
 * Process-wide bitmap cache keyed by string; DefaultEmotionUtils keys it by file path. getInstance
 * lazily builds the single instance under double-checked locking, and the constructor creates the
 * LruCache with capacity 32.
 */
package unnamed;

import android.graphics.Bitmap;

import com.alibaba.doraemon.utils.LruCache;

public class BitmapCache {
  /**
   * volatile, so the double-checked locking in getInstance publishes a fully built instance.
   */
  private volatile static BitmapCache instance;
  private LruCache<String, Bitmap> cache;
  private final int maxSize = 32;

  private BitmapCache() {
    initCache();
  }

  public static BitmapCache getInstance() {
    if (instance == null) {
      synchronized (BitmapCache.class) {
        if (instance == null) {
          instance = new BitmapCache();
        }
      }
    }
    return instance;
  }

  private void initCache() {
    cache = new LruCache<String, Bitmap>(maxSize);
  }

  public void putBitmap(String key, Bitmap bitmap) {
    cache.put(key, bitmap);
  }

  public Bitmap getBitmap(String key) {
    Bitmap result = null;
    result = cache.get(key);
    return result;
  }
}
