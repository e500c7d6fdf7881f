/*
 * Runs tasks on a Doraemon queue thread registered under one group name, with a group concurrency
 * limit and a priority. getQueueThread fetches the THREAD artifact and reapplies the group name,
 * concurrency and priority on every call. As a result, execute and cancel each configure the
 * thread before using it.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.Thread;

/**
 * 线程使用辅助类，包括队列，优先级等控制
 * 底层使用DORAEMON的队列Thread
 */

public class GroupThreadExecutor {
    private String groupName;
    private int concurrentCount;
    private Priority priority;
    /**
     * Once cancel sets this flag, nothing resets it, so every later execute call drops its task.
     */
    private boolean cancelled;

    public GroupThreadExecutor(String groupName, int concurrentCount, Priority priority) {
        this.groupName = groupName;
        this.concurrentCount = concurrentCount;
        this.priority = priority;
        this.cancelled = false;
    }

    /**
     * 提交一个任务到队列里处理
     * 底层使用DORAEMON的队列Thread
     */
    public void execute(Runnable task) {
        // Null tasks are ignored, as is any task submitted after cancel.
        if (!cancelled && task != null) {
            getQueueThread().start(task);
        }
    }

    /**
     * 取消任务，由于底层使用DORAEMON的queueThread，所以取消了该实例提交过的所有任务
     */
    public void cancel() {
        cancelled = true;
        getQueueThread().cancelGroupThread(true);
    }

    public Thread getQueueThread() {
        // get a queue thread
        Thread queueThread = (Thread) Doraemon.getArtifact("THREAD");
        queueThread.addThread2Group(groupName);
        // set group thread concurrents
        queueThread.setGroupConcurrents(concurrentCount);
        // set thread priority
        queueThread.setPriority(priority);
        return queueThread;
    }
}
