/*
 * Receives SYNC_A pushes for the type given to SyncDataHandler as 41001. It converts each batch
 * with ChatRecommendListObject.fromIdls and hands the result to the sync data source, which
 * refreshes the stored recommendations.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.alibaba.android.dingtalkim.models.ChatRecommendListObject;
import com.alibaba.android.dingtalkim.models.idl.ChatRecommendResult;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

final class ChatRecommendSyncHandler extends SyncDataHandler<ChatRecommendResult> {
    @NonNull private final SyncRecommendSource<ChatRecommendListObject> syncDataSource;

    ChatRecommendSyncHandler(@NonNull SyncRecommendSource<ChatRecommendListObject> syncDataSource) {
        super(SyncType.SYNC_A, 41001, ChatRecommendResult.class);
        this.syncDataSource = syncDataSource;
    }

    @Override
    @WorkerThread
    public void onReceived(List<ChatRecommendResult> list, SyncAck syncAck) {
        // The ack is sent before the data is handed on, whatever the outcome of the later refresh.
        if (syncAck != null) {
            syncAck.success();
        }
        syncDataSource.onSyncReceived(ChatRecommendListObject.fromIdls(list));
    }
}
