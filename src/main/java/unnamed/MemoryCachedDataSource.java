/*
 * Wraps another DataSource with an LRU memory cache keyed by getId. After argument checks, counts,
 * maxima and queries pass straight to the wrapped source. getById checks memory first and caches a
 * stored hit, while getFromMemory never touches the wrapped source. Writes go to the wrapped
 * source first and change the cache only when it reports a positive count. Inserts add uncached
 * items, and updates reload each item from the source. A verifier set here is also handed to the
 * wrapped source.
 */
package unnamed;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MemoryCachedDataSource<T extends Identifiable> implements DataSource<T> {

    private DataVerifier<T> verifier;

    private final DataSource<T> localSource;
    private final LruCache<Long, T> memoryCache;

    MemoryCachedDataSource(DataSource<T> localDataSource) {
        this.localSource = localDataSource;
        // LruCache's default sizing counts each entry as 1, so at most 100 items are kept and the
        // least recently used one is evicted first.
        this.memoryCache = new LruCache<>(100);
    }

    @Override
    public Collection<T> query(String targetColumn, String... params) {
        // Query results are never cached.
        if (TextUtils.isEmpty(targetColumn) || params == null) {
            return Collections.emptyList();
        }

        return localSource != null ? localSource.query(targetColumn, params) : Collections.<T>emptyList();
    }

    @Override
    public long getMaxValue(String column) {
        return localSource != null ? localSource.getMaxValue(column) : 0;
    }

    @Override
    public T getById(long id) {
        return getWithFallback(id);
    }

    @Override
    public T getFromMemory(long id) {
        return getMemoryEntry(id);
    }

    public T getWithFallback(long id) {
        T result = getMemoryEntry(id);
        // A stored miss returns null and caches nothing, so every later call for that id queries
        // the source again.
        if (result == null && localSource != null) {
            result = localSource.getById(id);
            if (result != null) {
                memoryCache.put(id, result);
            }

            CardLogger.log("MemoryDataSourceImpl", "get data from db:", String.valueOf(id), ", data is exist? ", String.valueOf(result != null));
        } else {
            CardLogger.log("MemoryDataSourceImpl", "get data from memory:", String.valueOf(id));
        }

        return result;
    }

    public T getMemoryEntry(long id) {
        T result = memoryCache.get(id);

        CardLogger.log("MemoryDataSourceImpl", " get card ", String.valueOf(id), " from memory, data ", result == null ? "null" : result.toString());

        return result;
    }

    @Override
    public int getCount() {
        return localSource != null ? localSource.getCount() : 0;
    }

    @Override
    public long insert(Collection<T> dataCollection) {
        long insertSize = 0;
        if (CollectionUtils5.isEmpty(dataCollection) || localSource == null) {
            return 0;
        }

        insertSize = localSource.insert(dataCollection);
        if (insertSize > 0) {
            // An item whose id isn't cached is added. An already cached id keeps its cached
            // object; the verifier is only called with the pair, and its result is not used here.
            for (T item : dataCollection) {
                if (item == null) {
                    continue;
                }

                T val = memoryCache.get(item.getId());
                if (val == null) {
                    memoryCache.put(item.getId(), item);
                } else if (verifier != null){
                    verifier.verify(val, item);
                }
            }
        }

        return insertSize;
    }

    @Override
    public long update(Collection<T> updateParams) {
        long updateSize = 0;
        if (CollectionUtils5.isEmpty(updateParams) || localSource == null) {
            return 0;
        }

        updateSize = localSource.update(updateParams);
        if (updateSize > 0) {
            // Each item is reloaded from the source so the cache holds stored values rather than
            // the inputs. An id the source no longer returns is removed from the cache.
            Collection<T> paramList = new ArrayList<>(updateParams);
            for (T param : paramList) {
                if (param == null) {
                    continue;
                }

                long id = param.getId();
                T dbData = localSource.getById(id);
                if (dbData != null) {
                    memoryCache.put(id, dbData);
                } else {
                    memoryCache.remove(id);
                }
            }
        }

        return updateSize;
    }

    @Override
    public long deleteAll(boolean onlyClearMemoryCache) {
        if (!onlyClearMemoryCache && localSource != null) {
            // The wrapped source is always called with false, so its rows are deleted; its count
            // is only logged.
            long deletedSize = localSource.deleteAll(false);

            CardLogger.log("MemoryDataSourceImpl", "deleteAll(boolean) clear db data, size:", String.valueOf(deletedSize));
        }

        int sizeInMemory = memoryCache.size();
        memoryCache.evictAll();

        CardLogger.log("MemoryDataSourceImpl", "deleteAll(boolean) clear memory data, size:", String.valueOf(sizeInMemory));

        // Returns the number of cached entries before eviction, not the rows deleted, so an empty
        // cache gives 0 even when rows were removed.
        return sizeInMemory;
    }

    @Override
    public void setVerifier(DataVerifier<T> dataVerify) {
        // Kept here for the insert path and also passed down for the wrapped source's own checks.
        this.verifier = dataVerify;
        if (localSource != null) {
            localSource.setVerifier(dataVerify);
        }
    }
}
