/*
 * Runs tasks on the Doraemon thread pool under a named group. The group is "wk_thread_group"
 * unless a non-empty name is given, and its concurrency is set at construction.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.wukong.WKExecutor;

/**
 * Description: 对Doraemon thread封装
 */
public class WKThreadExecutor implements WKExecutor {
    private String groupName = "wk_thread_group";

    public WKThreadExecutor(String group, int maxConcurrent) {
        if (!TextUtils.isEmpty(group)) {
            groupName = group;
        }
        // Requires the THREAD artifact to be available, because its result is used directly.
        com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group(groupName);
        thread.setGroupConcurrents(maxConcurrent);
    }

    public WKThreadExecutor(int maxConcurrent) {
        this(null, maxConcurrent);
    }

    @Override
    public void execute(Runnable runnable) {
        execute(runnable, Priority.IMMEDIATE);
    }

    @Override
    public void execute(Runnable runnable, Priority p) {
        // Ignores null runnables; for each task, the THREAD artifact is fetched again and rejoined
        // to the group before the task starts.
        if (runnable != null) {
            com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
            thread.addThread2Group(groupName);
            // A null priority falls back to HIGH, whereas execute(Runnable) passes IMMEDIATE.
            if (p == null) {
                thread.setPriority(Priority.HIGH);
            } else {
                thread.setPriority(p);
            }
            thread.start(runnable);
        }
    }
}
