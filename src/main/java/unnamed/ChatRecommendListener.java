/*
 * These are the callbacks the manager posts through MainHandler2's handler after a storage change.
 * Each fires only when the matching storage step did not fail, as the manager judges it.
 */
package unnamed;

import android.support.annotation.MainThread;

import com.alibaba.android.dingtalkim.models.ChatRecommendObject;

import java.util.Collection;

public interface ChatRecommendListener {
    /**
     * recommendConversations填充数据之后通知更新
     *
     * @param changedData change的数据，db的全量数据
     */
    @MainThread
    void onDataRefreshed(Collection<ChatRecommendObject> changedData);

    /**
     * 数据源的数据去掉之后通知更新
     */
    @MainThread
    void onDataRemoved(Collection<ChatRecommendObject> removeData);

    /**
     * recommendConversations清空之后通知更新
     */
    @MainThread
    void onDataCleared();
}
