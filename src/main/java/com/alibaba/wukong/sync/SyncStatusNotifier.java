/*
 * Keeps a list of WKSyncStatusListener objects and tells them about sync pushes at two moments:
 * when a push is received, and after its MergeAck has finished. SyncService calls the two
 * package-private hooks. The ack-side hook only registers an after-processor, and listeners run
 * when that processor fires on success or failure. In debug running mode, a listener that takes
 * longer than MAX_DURATION milliseconds makes the loop throw, and the remaining listeners are not
 * called.
 */
package com.alibaba.wukong.sync;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MergeAck;
import unnamed.SyncPushUtils;

public class SyncStatusNotifier {

    /**
     * Max time allowed for a callback
     */
    private static final long MAX_DURATION = 500;

    /**
     * Volatile together with the double-checked lock below, so a thread never sees a half-built
     * instance.
     */
    private static volatile SyncStatusNotifier sInstance;

    /**
     * Copy-on-write, so register and unregister calls made during a callback don't disturb a
     * running loop, which iterates a snapshot.
     */
    private final List<WKSyncStatusListener> mListeners;

    private SyncStatusNotifier() {
        mListeners = new CopyOnWriteArrayList<>();
    }

    public static SyncStatusNotifier getInstance() {
        if (sInstance == null) {
            synchronized (SyncStatusNotifier.class) {
                if (sInstance == null) {
                    sInstance = new SyncStatusNotifier();
                }
            }
        }
        return sInstance;
    }

    public void registerListener(WKSyncStatusListener listener) {
        // Null and already-registered listeners are skipped.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(WKSyncStatusListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    // 收到一个sync消息
    void onSyncReceive(@Nullable SyncPushModel model) {
        if (model == null) {
            return;
        }

        int type = SyncPushUtils.getExtraType(model);
        // Only extra types 0 and 2 reach listeners; any other value, such as 1, returns without
        // notifying.
        switch (type) {
            case 0:
            case 2:
                if (!mListeners.isEmpty()) {
                    // The push object is built once and shared by every listener, and only when at
                    // least one listener is registered.
                    SyncPushObject object = SyncPushObject.fromModel(model);

                    for (WKSyncStatusListener listener : mListeners) {
                        // Time is measured per listener: a callback taking 600 ms exceeds the 500
                        // ms limit and throws in debug mode, while other modes just continue.
                        long time = SystemClock.elapsedRealtime();
                        listener.onSyncReceive(object);
                        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG
                                && (SystemClock.elapsedRealtime() - time) > MAX_DURATION) {
                            throw new RuntimeException("Forbidden to perform time-consuming operations in this callback");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    // 和服务端对齐之后
    void onSyncProcessed(@Nullable MergeAck ack, @Nullable final SyncPushModel model,
                                final boolean isTooLong2) {
        if (ack == null) {
            return;
        }

        // Both outcomes deliver the same notification, so listeners hear about a processed push
        // whether the ack succeeded or failed.
        ack.addAfterProcessor(new MergeAck.AfterAckProcessor() {
            @Override
            public void onAfterAckSuccess() {
                SyncStatusNotifier.this.onSyncProcessed(model, isTooLong2);
            }

            @Override
            public void onAfterAckFailed() {
                SyncStatusNotifier.this.onSyncProcessed(model, isTooLong2);
            }
        });
    }

    private void onSyncProcessed(@Nullable SyncPushModel model, boolean isTooLong2) {
        if (!mListeners.isEmpty()) {
            // The flag is set before the loop, so every listener sees the same value.
            SyncPushObject object = SyncPushObject.fromModel(model);
            object.isTooLong2 = isTooLong2;
            for (WKSyncStatusListener listener : mListeners) {
                long time = SystemClock.elapsedRealtime();
                listener.onSyncProcessed(object);
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG
                        && (SystemClock.elapsedRealtime() - time) > MAX_DURATION) {
                    throw new RuntimeException("Forbidden to perform time-consuming operations in this callback");
                }
            }
        }
    }
}
