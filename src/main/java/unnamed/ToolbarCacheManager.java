/*
 * Process-wide singleton in front of ToolbarLocalSourceImpl that holds up to 10 toolbars in an
 * LruCache keyed by conversation id, each entry tagged with its language. Saves, updates and cache
 * misses run the database work on a new thread from ToastUtils5.createThread, and the memory cache
 * changes only after that work gives a usable result. Results go to callers through CallbackUtils;
 * argument errors and cache hits report at once, without a thread.
 */
package unnamed;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

public class ToolbarCacheManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ToolbarCacheManager instance = null;

    private ToolbarLocalSource localSource;
    private LruCache<String, CacheEntry> cache;

    private ToolbarCacheManager() {
        localSource = new ToolbarLocalSourceImpl();
        // Without an overridden sizeOf, LruCache counts entries, so at most 10 conversations are
        // kept and the least recently used one is evicted first.
        cache = new LruCache<>(10);
    }

    public static final ToolbarCacheManager getInstance() {
        if (instance == null) {
            synchronized (ToolbarCacheManager.class) {
                if (instance == null) {
                    instance = new ToolbarCacheManager();
                }
            }
        }
        return instance;
    }

    public void saveToolbar(final String cid, final String language, final ToolbarObject object, final Callback<ToolbarObject> callback) {
        // Bad arguments are reported as "params error" and nothing is written.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(language) || object == null) {
            if (callback != null) {
                CallbackUtils.onException(callback, null, "params error");
            }
            return;
        }

        ToastUtils5.createThread("ToolbarDBManager").start(new Runnable() {
            @Override
            public void run() {
                int result = localSource.saveToolbar(cid, language, object);
                // A positive result means a row was inserted or updated; only then is the cache
                // entry replaced, so memory never runs ahead of the database.
                if (result > 0) {
                    CacheEntry cache = new CacheEntry(language, object);
                    ToolbarCacheManager.this.cache.put(cid, cache);
                    if (callback != null) {
                        CallbackUtils.onSuccess(callback, object);
                    }
                } else {
                    if (callback != null) {
                        // The failure message carries the numeric result, for example "save
                        // failed, result: 0".
                        CallbackUtils.onException(callback, null, CommonUtils.getAppendString("save failed, result: ", result));
                    }
                }
            }
        });
    }

    public void queryToolbar(final String cid, final String language, final Callback<ToolbarObject> callback) {
        // Without a callback there is no one to deliver the result to, so the query is skipped
        // entirely.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(cid)) {
            CallbackUtils.onException(callback, null, "cid is null");
            return;
        } else if (TextUtils.isEmpty(language)) {
            CallbackUtils.onException(callback, null, "language is null");
            return;
        }

        CacheEntry cache = this.cache.get(cid);
        // An entry cached for another language counts as a miss: with "en" cached and "zh" asked,
        // the database is queried and on success the entry is replaced.
        if (cache == null || !TextUtils.equals(cache.language, language)) {
            //如果没有命中缓存
            ToastUtils5.createThread("ToolbarDBManager").start(new Runnable() {
                @Override
                public void run() {
                    //从数据库中取，并返回
                    ToolbarObject toolbarObject = localSource.queryToolbar(cid, language);
                    // Success is reported even when no row matched, so callers receive null for
                    // "nothing stored".
                    CallbackUtils.onSuccess(callback, toolbarObject);
                    // Null is not cached, so the next query for this conversation checks the
                    // database again.
                    if (toolbarObject != null) {
                        //缓存到内存中
                        CacheEntry cache = new CacheEntry(language, toolbarObject);
                        ToolbarCacheManager.this.cache.put(cid, cache);
                    }
                }
            });
        } else {
            //命中缓存
            CallbackUtils.onSuccess(callback, cache.toolbar);
        }

    }

    public void updateExpireAndVersion(final String cid, final String language, final long expireTime, final long version) {
        // Non-positive expiry or version values and empty ids are ignored silently; this method
        // has no callback.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(language) || expireTime <= 0 || version <= 0) {
            return;
        }

        ToastUtils5.createThread("ToolbarDBManager").start(new Runnable() {
            @Override
            public void run() {
                int result = localSource.updateExpireAndVersion(cid, language, expireTime, version);
                if (result > 0) {
                    CacheEntry cache = ToolbarCacheManager.this.cache.get(cid);
                    // When the cached entry matches the language, its object is patched in place;
                    // otherwise the row is read back and cached.
                    if (cache != null && cache.toolbar != null && TextUtils.equals(cache.language, language)) {
                        cache.toolbar.mCacheExpiredMs = expireTime;
                        cache.toolbar.mVersion = version;
                    } else {
                        ToolbarObject toolbarObject = localSource.queryToolbar(cid, language);
                        ToolbarCacheManager.this.cache.put(cid, new CacheEntry(language, toolbarObject));
                    }
                }
            }
        });
    }

    public void clearCache() {
        // Clears only the memory cache; database rows stay.
        cache.evictAll();
    }

    /**
     * Pairs a toolbar with the language it was stored for, so a lookup can tell a hit in another
     * language from a real hit.
     */
    class CacheEntry{
        String language;
        ToolbarObject toolbar;

        public CacheEntry(String language, ToolbarObject object) {
            this.language = language;
            this.toolbar = object;
        }
    }
}
