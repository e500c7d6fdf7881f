/*
 * Supplies the device sync channel to the sync framework: topic "syncDev", tasks of type
 * SyncDeviceDownTask, and storage keys scoped to this device. Pending tasks go through a static
 * queue that holds at most one task, so offerTask fails while one is queued and isIdling is true
 * only when the queue is empty. Event listeners are not kept.
 */
package unnamed;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.sync.AbstractSyncDownTask;
import com.alibaba.wukong.sync.AbstractSyncInfoManager;
import com.alibaba.wukong.sync.SharedPrefKey;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.impl.SyncInfo;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DeviceSyncInfoManager extends AbstractSyncInfoManager {

    /**
     * Static with capacity 1, so every instance shares one slot; pollTask frees it for the next
     * offer.
     */
    private static BlockingQueue<AbstractSyncDownTask> taskQueue = new LinkedBlockingQueue<AbstractSyncDownTask>(1);

    private static final Object keyPrefix = "DEVICE_";

    @Override
    public String getSyncTopic() {
        return "syncDev";
    }

    @Override
    public AbstractSyncDownTask createTask(SyncInfo syncInfo) {
        // A missing sync info is replaced by a new empty one, so this manager always returns a
        // task.
        if (syncInfo == null) {
            syncInfo = new SyncInfo();
        }
        return new SyncDeviceDownTask(this, syncInfo);
    }

    @Override
    public boolean offerTask(AbstractSyncDownTask task) {
        return taskQueue.offer(task);
    }

    @Override
    public void pollTask() {
        taskQueue.poll();
    }

    @Override
    public void addSyncEventListener(SyncEventListener listener) {

    }

    @Override
    public List<SyncEventListener> getSyncEventListeners() {
        return null;
    }

    @Override
    public void removeSyncEventListener(SyncEventListener listener) {

    }

    @Override
    public boolean isIdling() {
        return taskQueue.isEmpty();
    }

    @Override
    public SharedPrefKey buildKey() {
        SharedPrefKey key = new SharedPrefKey();
        String keyPrefix2 = keyPrefix + DeviceIdUtils.getDeviceId(AuthService.getInstance().getContext());
        key.SYNC_PTS =  key.SYNC_PTS + keyPrefix2;
        key.SYNC_SEQ =  key.SYNC_SEQ + keyPrefix2;
        key.SYNC_TIME =  key.SYNC_TIME + keyPrefix2;
        key.SYNC_H_PTS =  key.SYNC_H_PTS + keyPrefix2;
        key.SYNC_TOOLONG2_TAG =  key.SYNC_TOOLONG2_TAG + keyPrefix2;

        return key;
    }
}
