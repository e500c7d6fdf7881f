/*
 * Listens on SyncType.SYNC_A, as registered in ChatRecommendDataManager.init. On onTooLong2 it
 * acks first and then replaces the stored recommendations with a full fetch through the RPC
 * source.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.alibaba.android.dingtalkim.models.ChatRecommendListObject;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncEventListener;

class ChatRecommendSyncListener implements SyncEventListener {
    @NonNull private final RpcRecommendSource<ChatRecommendListObject> rpcDataSource;

    ChatRecommendSyncListener(@NonNull RpcRecommendSource<ChatRecommendListObject> rpcDataSource) {
        this.rpcDataSource = rpcDataSource;
    }

    @Override
    public void onTooLong2(SyncAck syncAck) {
        if (syncAck != null) {
            syncAck.success();
        }
        rpcDataSource.fetchFromRpc();
    }
}
