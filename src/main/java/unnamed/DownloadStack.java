/*
 * Holds pending message tasks in a deque and runs them newest first. push appends at the tail and
 * runLast takes from that same tail, so the most recently pushed task starts first.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.alibaba.doraemon.utils.StringUtils;

import java.util.ArrayDeque;

public class DownloadStack {
    private final ArrayDeque<MessageTask> tasks;

    public DownloadStack() {
        tasks = new ArrayDeque<>();
    }

    public int size() {
        return tasks.size();
    }

    /**
     * A null task is ignored; adding and polling both lock on the deque itself.
     */
    public void push(@Nullable MessageTask task) {
        if (task != null) {
            synchronized (tasks) {
                tasks.add(task);
                PreDownloadLogger.logMessage(
                        StringUtils.getAppendString(
                                "[DownloadStack] addTask, size = ", String.valueOf(size())));
            }
        }
    }

    /**
     * The task starts on the calling thread after the lock is released; an empty deque only writes
     * a log line.
     */
    public void runLast() {
        PreDownloadLogger.logMessage("[DownloadStack] download");
        MessageTask task = null;
        synchronized (tasks) {
            task = tasks.pollLast();
        }
        PreDownloadLogger.logMessage(
                StringUtils.getAppendString(
                        "[DownloadStack] pollLast, size = ", String.valueOf(size())));
        if (task != null) {
            task.start();
        } else {
            PreDownloadLogger.logMessage("[DownloadStack] task empty");
        }
    }
}
