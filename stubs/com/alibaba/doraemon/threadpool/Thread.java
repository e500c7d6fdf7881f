// Stand-in for the Doraemon thread engine (not published): each Doraemon.getArtifact("THREAD") is a
// handle that runs tasks on worker threads. Tasks of a handle added to a group share that group's queue,
// which runs at most setGroupConcurrents(n) of them at once; cancel stops the handle's last task,
// cancelGroupThread every task of its group.
package com.alibaba.doraemon.threadpool;

import com.alibaba.doraemon.Priority;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class Thread {
    public static final String THREAD_ARTIFACT = "THREAD";

    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        java.lang.Thread t = new java.lang.Thread(r, "doraemon-" + COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, Group> GROUPS = new HashMap<>();

    private String group;
    private int concurrents = 1;
    private Priority priority = Priority.NORMAL;
    private Future<?> last;

    public Thread addThread2Group(String name) {
        this.group = name;
        return this;
    }

    public Thread setGroupConcurrents(int n) {
        this.concurrents = Math.max(1, n);
        if (group != null) {
            group(group).max = this.concurrents;
        }
        return this;
    }

    public Thread setPriority(Priority priority) {
        if (priority != null) {
            this.priority = priority;
        }
        return this;
    }

    public void start(Runnable task) {
        start(null, task);
    }

    public void start(final String name, final Runnable task) {
        if (task == null) {
            return;
        }
        final Priority p = priority;
        Runnable run = () -> {
            java.lang.Thread current = java.lang.Thread.currentThread();
            String oldName = current.getName();
            if (name != null) {
                current.setName(name);
            }
            try {
                android.os.Process.setThreadPriority(p.processPriority);
            } catch (RuntimeException ignored) {
                // priorities are advisory
            }
            try {
                task.run();
            } finally {
                current.setName(oldName);
            }
        };
        if (group == null) {
            last = POOL.submit(run);
        } else {
            Group g = group(group);
            g.max = concurrents;
            last = g.submit(run);
        }
    }

    public boolean cancel(boolean interrupt) {
        Future<?> f = last;
        return f != null && f.cancel(interrupt);
    }

    public void cancelGroupThread(boolean interrupt) {
        if (group != null) {
            group(group).cancelAll(interrupt);
        }
    }

    private static Group group(String name) {
        synchronized (GROUPS) {
            Group g = GROUPS.get(name);
            if (g == null) {
                g = new Group();
                GROUPS.put(name, g);
            }
            return g;
        }
    }

    private static final class Group {
        volatile int max = 1;
        private int running;
        private final Deque<java.util.concurrent.FutureTask<?>> queue = new ArrayDeque<>();
        private final List<java.util.concurrent.FutureTask<?>> all = new ArrayList<>();

        synchronized Future<?> submit(final Runnable run) {
            java.util.concurrent.FutureTask<Void> task = new java.util.concurrent.FutureTask<Void>(run, null) {
                @Override
                protected void done() {
                    finished(this);
                }
            };
            all.add(task);
            queue.add(task);
            drain();
            return task;
        }

        private synchronized void finished(java.util.concurrent.FutureTask<?> task) {
            all.remove(task);
            if (queue.remove(task)) {
                return; // cancelled while waiting
            }
            running--;
            drain();
        }

        private void drain() {
            while (running < max && !queue.isEmpty()) {
                running++;
                POOL.execute(queue.poll());
            }
        }

        synchronized void cancelAll(boolean interrupt) {
            for (java.util.concurrent.FutureTask<?> t : new ArrayList<>(all)) {
                t.cancel(interrupt);
            }
        }
    }
}
