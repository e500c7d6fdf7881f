/*
 * Database-backed RecommendDataSource that forwards to the ChatRecommendDataSource taken from
 * ChatRecommendSourceManager when the object is built. Calls run synchronously on the caller's
 * thread. Counts from the DAO are returned unchanged, except that delete rejects empty input with
 * -1.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.ChatRecommendObject;
import com.alibaba.wukong.Callback;

import java.util.Collection;
import java.util.List;

class DbRecommendDataSource implements RecommendDataSource<ChatRecommendObject> {

    private final ChatRecommendDataSource dbDao = ChatRecommendSourceManager.getInstance().getChatRecommendSource();

    @Override
    public void queryAll(Callback<Collection<ChatRecommendObject>> callback) {
        if (callback == null) {
            ImLogger.logWithTag("DbDataSourceImpl", "db query all, callback is null");
            return;
        }
        List<ChatRecommendObject> chatRecommendObjects = dbDao.queryAllRecommends();
        if (CollectionUtil.isEmpty(chatRecommendObjects)) {
            ImLogger.logWithTag("DbDataSourceImpl", "db query all warning! data is null");
        }
        // onSuccess is called even for a null or empty result, so callers must cope with null.
        callback.onSuccess(chatRecommendObjects);
    }

    @Override
    public int insert(Collection<ChatRecommendObject> data) {
        int returnCode = dbDao.insertRecommends(data);
        // This only logs; the DAO's code, including 0, is returned for callers to judge.
        if (returnCode <= 0) { // insert已经跳过空数据，所以后续可以判定为插表失败
            ImLogger.logWithTag("DbDataSourceImpl", TextHelper.concat("db insert fail, db return code:", String.valueOf(returnCode)));
        }
        return returnCode;
    }

    @Override
    public int delete(final Collection<ChatRecommendObject> data) {
        // Null or empty input gives -1, which the manager treats as failure and does not announce.
        if (CollectionUtil.isEmpty(data)) {
            ImLogger.logWithTag("DbDataSourceImpl", "db delete fail, objects is null");
            return -1;
        }
        int deleteCount = dbDao.deleteRecommends(data);
        if (deleteCount <= 0) {
            ImLogger.logWithTag("DbDataSourceImpl", TextHelper.concat("db delete fail, db return :", String.valueOf(deleteCount)));
        }
        return deleteCount;
    }

    @Override
    public int deleteAll() {
        return dbDao.deleteAllRecommends();
    }


}
