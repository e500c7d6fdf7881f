/*
 * Memory cache in front of DbRecommendDataSource. Reads are served from a synchronized HashSet
 * once it holds anything. Every write goes to the database first and touches the cache only when
 * the database reports a positive count. An empty cache means not loaded, so queryAll reloads from
 * the database and refills it. queryAll hands callers the live cache set, which is why
 * ChatRecommendDataManager copies it.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.ChatRecommendObject;
import com.alibaba.wukong.Callback;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class MemoryRecommendDataSource implements RecommendDataSource<ChatRecommendObject> {

    private final Set<ChatRecommendObject> memoryCache;
    private final RecommendDataSource<ChatRecommendObject> dbDataSource;


    public MemoryRecommendDataSource() {
        // The set is synchronized because each manager call may run on its own thread; callers
        // that iterate the returned set still need their own locking.
        this.memoryCache = Collections.synchronizedSet(new HashSet<ChatRecommendObject>());
        this.dbDataSource = new DbRecommendDataSource();
    }


    @Override
    public void queryAll(final Callback<Collection<ChatRecommendObject>> callback) {
        if (callback == null) {
            ImLogger.logWithTag("MemoryDataSourceImpl", "memory query all warning! callback is null.");
            return;
        }
        if (!CollectionUtil.isEmpty(memoryCache)) { // 如果内存中已经有数据了则从内存中直接回调
            callback.onSuccess(memoryCache);
            return;
        }

        dbDataSource.queryAll(new Callback<Collection<ChatRecommendObject>>() {
            @Override
            public void onSuccess(Collection<ChatRecommendObject> chatRecommendObjects) {
                // The cache is replaced by the database result; a null result leaves it empty, so
                // the next query goes to the database again.
                memoryCache.clear();
                if (chatRecommendObjects != null) {
                    memoryCache.addAll(chatRecommendObjects);
                } else {
                    ImLogger.logWithTag("MemoryDataSourceImpl", "oops! db return data is null");
                }
                callback.onSuccess(memoryCache);
            }

            @Override
            public void onProgress(Collection<ChatRecommendObject> chatRecommendObjects, int i) {
                callback.onProgress(chatRecommendObjects, i);
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }
        });

    }

    @Override
    public int insert(final Collection<ChatRecommendObject> data) {
        // Null or empty input returns 0 without touching the database; the manager reads that 0 as
        // success only for a non-null empty collection.
        if (CollectionUtil.isEmpty(data)) {
            ImLogger.logWithTag("MemoryDataSourceImpl", "memory insert, data is null.");
            return 0;
        }

        int returnCode = dbDataSource.insert(data);
        if (returnCode <= 0) { // insert已经跳过空数据，所以后续可以判定为插表失败
            ImLogger.logWithTag("MemoryDataSourceImpl", TextHelper.concat("memory insert() ,db insert fail: ", String.valueOf(returnCode)));
        } else if (!memoryCache.isEmpty()) {
            memoryCache.addAll(data);
        }
        return returnCode;
    }

    /**
     * 首先删除DB中的数据，之后删除内存中的数据
     * @param objects 要刪除的数据
     */
    @Override
    public int delete(final Collection<ChatRecommendObject> objects) {
        int returnCode = dbDataSource.delete(objects);
        // Example: deleting 2 objects that the database reports as 2 deleted removes them from the
        // cache, while a count of 0 or -1 leaves the cache unchanged.
        if (returnCode > 0) {
            memoryCache.removeAll(objects);
        }
        return returnCode;
    }

    @Override
    public int deleteAll() {
        int returnCode = dbDataSource.deleteAll();
        // When the database reports 0 rows deleted, the cache is left as it is.
        if (returnCode > 0) {
            memoryCache.clear();
        }
        return returnCode;
    }

}
