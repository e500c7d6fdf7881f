/*
 * Runs queued posts one at a time on a worker taken from the EventBus executor. enqueue starts a
 * single runner when none is active, and run drains the queue, waits up to one second for more,
 * then stops. The running flag, guarded by this object, decides whether the next enqueue starts a
 * new runner.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BackgroundPoster implements Runnable {
    private final EventBus threadManager;
    private final LinkedBlockingQueue<PendingPost> queue;

    private volatile boolean running;

    BackgroundPoster(EventBus manager) {
        this.threadManager = manager;
        queue = new LinkedBlockingQueue<>();
    }

    void enqueue(PendingPost pendingPost) {
        queue.offer(pendingPost);
        synchronized (this) {
            if (!running) {
                running = true;
                threadManager.getExecutor().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                // Waiting a second before giving up lets a burst of posts reuse the same runner
                // instead of starting a new task each time.
                PendingPost pendingPost = queue.poll(1000, TimeUnit.MILLISECONDS);
                if (pendingPost == null) {
                    synchronized (this) {
                        // This second poll under the lock pairs with enqueue's locked check. A
                        // post offered before enqueue saw running as true is found here, and one
                        // offered later sees running as false and starts a new runner.
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            running = false; // 意味着事件分发完毕 才把running置为false（防止在分发事件时并发运行其他事件的分发）
                            return;
                        }
                    }
                }
                pendingPost.dispatch();
            }
        } catch (InterruptedException e) {
            Log.w("Message", Thread.currentThread().getName() + " was interrupted", e);
        } finally {
            running = false;
        }
    }
}
