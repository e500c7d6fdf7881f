/*
 * Specializes the sync info manager for the "synca" topic. Its preference keys end in "A_" plus an
 * MD5 hex digest of the current open id, so each account gets its own stored progress. Listeners
 * and the task queue are static, so every instance shares them. The one-slot queue works as a busy
 * flag: offerTask succeeds only while the slot is empty, pollTask frees it, and isIdling reports
 * whether it is empty.
 */
package com.alibaba.wukong.sync;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.sync.impl.SyncInfo;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.ConvertUtils;
import unnamed.SyncADownTask;
import unnamed.TraceUtils2;

public class SyncAInfoManager extends AbstractSyncInfoManager {

    private final String SYNC_KEY_SUFFIX = "A_";
    private final String SYNC_TOPIC = "synca";

    private static final List<SyncEventListener> sSyncAListeners = new CopyOnWriteArrayList<>();
    /**
     * With capacity 1, a second offer returns false until pollTask or reset empties the slot.
     */
    private static BlockingQueue<AbstractSyncDownTask> sSyncATaskQueue = new LinkedBlockingQueue<>(1);

    @Override
    protected SharedPrefKey buildKey() {
        // Without a positive open id no key is built, so getSyncInfo returns null and
        // updateSyncInfo returns false.
        long openId = AuthService.getInstance().getOpenId();
        if (openId > 0) {
            SharedPrefKey key = new SharedPrefKey();

            String hexOpenId = ConvertUtils.digestHex(("" + openId).getBytes(), "MD5");

            hexOpenId = SYNC_KEY_SUFFIX + hexOpenId;
            // The same account suffix is appended to each default key name taken from
            // SharedPrefKey.
            key.SYNC_PTS += hexOpenId;
            key.SYNC_SEQ += hexOpenId;
            key.SYNC_TIME += hexOpenId;
            key.SYNC_H_PTS += hexOpenId;
            key.SYNC_TOOLONG2_TAG += hexOpenId;

            return key;
        }
        return null;
    }

    @Override
    protected String getSyncTopic() {
        return SYNC_TOPIC;
    }

    @Override
    public void addSyncEventListener(SyncEventListener listener) {
        if (listener != null) {
            sSyncAListeners.add(listener);
        }
    }

    @Override
    public void removeSyncEventListener(SyncEventListener listener) {
        if (listener != null) {
            sSyncAListeners.remove(listener);
        }
    }

    @Override
    public List<SyncEventListener> getSyncEventListeners() {
        return sSyncAListeners;
    }

    @Override
    public AbstractSyncDownTask createTask(SyncInfo syncInfo) {
        // A null SyncInfo yields a null task rather than a task without state.
        return syncInfo == null ? null : new SyncADownTask(this, syncInfo);
    }

    @Override
    public boolean offerTask(AbstractSyncDownTask task) {
        return sSyncATaskQueue.offer(task);
    }

    @Override
    public void pollTask() {
        TraceUtils2.info("[TAG] SyncA down", "[SYNC] " + SYNC_TOPIC + " task end", "base");
        sSyncATaskQueue.poll();
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the shared slot lets new tasks be offered even if the held task never called
        // pollTask.
        sSyncATaskQueue.clear();
    }

    @Override
    public boolean isIdling() {
        return sSyncATaskQueue.isEmpty();
    }
}
