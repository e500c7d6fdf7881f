/*
 * Runs parallel-sync pushes one at a time. startTask wraps each push in a SyncParaTask and adds it
 * to a waiting queue of up to 10. select moves one waiting task into a one-slot running queue and
 * executes it. endTask frees that slot and selects the next task, so tasks start in arrival order.
 * Only endTask and reset empty the running slot, so a task that never leads to endTask blocks all
 * later ones.
 */
package com.alibaba.wukong.sync;

import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.AckHelper;
import unnamed.SyncParaTask;
import unnamed.TraceHandle;
import unnamed.TraceUtils2;

/**
 * SyncService for Paralleling
 *
 * 并行化Sync下行
 *
 */
public class SyncParaService {
    private static final int SYNC_WAITING_CONCURRENT = 10;
    private static final int SYNC_RUNNING_CONCURRENT = 1;

    /**
     * Both queues are static and shared through the singleton.
     */
    private static BlockingQueue<SyncParaTask> mWaitingTasks = new LinkedBlockingQueue<SyncParaTask>(SYNC_WAITING_CONCURRENT);
    private static BlockingQueue<SyncParaTask> mRunningTasks = new LinkedBlockingQueue<SyncParaTask>(SYNC_RUNNING_CONCURRENT);

    private static SyncParaService sInstance;
    private SyncParaService() { }

    public static synchronized SyncParaService getInstance() {
        if (sInstance == null) {
            sInstance = new SyncParaService();
        }
        return sInstance;
    }

    public synchronized void startTask(SyncPushModel model, ReceiverMessageHandler.Ack ack) {

        TraceHandle traceSpan = TraceUtils2.startTrace("[TAG] Sync para down", "base");
        try {
            // A null model fails the ack here.
            if (model == null) {
                traceSpan.error("[SYNC] SyncPushModel para null");

                AckHelper.fail(ack, "model is null");
                return;
            }

            // create a new task
            SyncParaTask newTask = new SyncParaTask(model, ack);

            boolean ret = mWaitingTasks.offer(newTask);
            // When 10 tasks are already waiting, the new one is dropped after logging, and its ack
            // is failed.
            if (!ret) {
                traceSpan.error("[SYNC] sync para task is busy");
                AckHelper.fail(ack, "sync para task is busy");
                return;
            }

            // execute task
            select();

        } finally {
            TraceUtils2.endTrace(traceSpan);
        }
    }

    private synchronized void select() {
        TraceHandle traceSpan = TraceUtils2.startTrace("[TAG] Sync para down", "base");
        try {
            // While a task runs, newly queued ones just wait; endTask picks them up later.
            if (!mRunningTasks.isEmpty()) {
                traceSpan.info("[SYNC] sync para task is running, remain " + mWaitingTasks.size());
                return;
            }

            SyncParaTask task = mWaitingTasks.poll();
            if (task == null) {
                traceSpan.info("[SYNC] sync para task queue is empty");
                return;
            }

            // The task occupies the running slot before execute, so isIdling reports busy during
            // execution, and a startTask made from inside execute only queues.
            boolean ret = mRunningTasks.offer(task);
            if (ret) {
                task.execute();
            } else {
                traceSpan.error("[SYNC] sync para task add to run fail");
            }
        } finally {
            TraceUtils2.endTrace(traceSpan);
        }
    }

    public synchronized void endTask() {
        TraceUtils2.info("[TAG] Sync down", "[SYNC] sync task end", "base");

        // Polling an empty slot does nothing, so an extra endTask only triggers another select.
        mRunningTasks.poll();
        select();
    }

    public synchronized void reset() {
        // Queued tasks are discarded without failing their acks.
        mWaitingTasks.clear();
        mRunningTasks.clear();
    }

    public synchronized boolean isIdling() {
        return mRunningTasks.isEmpty();
    }
}
