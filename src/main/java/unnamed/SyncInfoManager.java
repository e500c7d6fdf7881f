/*
 * Supplies the main sync channel: topic "sync", SyncDownTask tasks, listeners kept in a static
 * copy-on-write list, and storage keys scoped to the logged-in account. A static queue of capacity
 * 1 allows one pending task at a time, and reset clears it after the base reset.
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class SyncInfoManager extends AbstractSyncInfoManager {
    private static final List<SyncEventListener> listeners = new CopyOnWriteArrayList<SyncEventListener>();
    /**
     * Shared by all instances. offerTask returns false while a task holds the single slot, and
     * isIdling is true only when the slot is empty.
     */
    private static BlockingQueue<AbstractSyncDownTask> taskQueue = new LinkedBlockingQueue<AbstractSyncDownTask>(1);

    @Override
    public void addSyncEventListener(SyncEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeSyncEventListener(SyncEventListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public List<SyncEventListener> getSyncEventListeners() {
        return listeners;
    }

    @Override
    public AbstractSyncDownTask createTask(SyncInfo syncInfo) {
        // A null sync info yields no task, whereas DeviceSyncInfoManager substitutes an empty one.
        if (syncInfo == null) {
            return null;
        }
        return new SyncDownTask(this, syncInfo);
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
    public boolean isIdling() {
        return taskQueue.isEmpty();
    }

    @Override
    public void reset() {
        super.reset();
        taskQueue.clear();
    }

    @Override
    public SharedPrefKey buildKey() {
        // Stays null, and is returned as null, when openId is zero or negative.
        SharedPrefKey key = null;
        long openId = AuthService.getInstance().getOpenId();
        if (openId > 0) {
            key = new SharedPrefKey();
            // The suffix is the hex MD5 of the decimal open id; for example, id 42 hashes the
            // bytes of "42", so each account gets its own key names.
            String md5 = ConvertUtils.digestHex((openId + "").getBytes(), "MD5");
            key.SYNC_PTS = key.SYNC_PTS + md5;
            key.SYNC_SEQ = key.SYNC_SEQ + md5;
            key.SYNC_TIME = key.SYNC_TIME + md5;
            key.SYNC_H_PTS = key.SYNC_H_PTS + md5;
            key.SYNC_TOOLONG2_TAG = key.SYNC_TOOLONG2_TAG + md5;
        }
        return key;
    }

    @Override
    public String getSyncTopic() {
        return "sync";
    }
}
