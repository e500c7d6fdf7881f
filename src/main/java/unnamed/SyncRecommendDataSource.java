/*
 * Applies a sync batch by calling refreshData once for each non-null ChatRecommendListObject; each
 * refresh deletes all stored rows before inserting its own.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.ChatRecommendListObject;

import java.util.Collection;

class SyncRecommendDataSource implements SyncRecommendSource<ChatRecommendListObject> {

    @Override
    public void onSyncReceived(Collection<ChatRecommendListObject> data) {
        // A null batch is logged and ignored.
        if (data == null) {
            ImLogger.logWithTag("SyncDataSourceImpl", "sync chat recommend objects null");
            return;
        }
        ImLogger.logWithTag("SyncDataSourceImpl", TextHelper.concat("sync recommend data, size:", String.valueOf(data.size())));
        for (ChatRecommendListObject obj : data) {
            if (obj != null) {
                ChatRecommendDataManager.getInstance().refreshData(obj.recommendObjects);
            }
        }
    }
}
