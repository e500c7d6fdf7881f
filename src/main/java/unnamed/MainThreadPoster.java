/*
 * Delivers queued posts on the given looper's thread in bounded slices. enqueue adds to a
 * concurrent queue and sends an empty message when none is pending. handleMessage dispatches posts
 * until the queue is empty or maxMillisForProcessing has passed, then either clears active or
 * sends another message to continue later. The active flag, changed under this object's lock,
 * keeps a single pending message driving the queue.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.alibaba.dinggov.bundle.framework.BundleFrameworkException;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressWarnings("WeakerAccess")
class MainThreadPoster extends Handler {

    private final EventBus threadManager;
    private final Queue<PendingPost> queue;
    /**
     * The time budget in milliseconds per handleMessage call. It is checked only after each
     * dispatch, so a slow post always finishes; e.g. with 10 and posts of 4 ms each, three run
     * before a new message is sent (12 ≥ 10).
     */
    private final int maxMillisForProcessing;

    private volatile boolean active = false;

    MainThreadPoster(EventBus manager, Looper mainLooper, int maxMillisForProcessing) {
        super(mainLooper);
        this.threadManager = manager;
        this.maxMillisForProcessing = maxMillisForProcessing;
        queue = new ConcurrentLinkedQueue<>();
    }

    void enqueue(PendingPost pendingPost) {
        queue.offer(pendingPost);
        synchronized (this) {
            if (!active) {
                active = true;
                // sendEmptyMessage returns false when the looper cannot take the message, e.g.
                // while it is quitting; the post stays queued and an exception is thrown.
                if (!sendEmptyMessage(0)) {
                    throw new BundleFrameworkException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        boolean idle = false;
        try {
            long started = SystemClock.elapsedRealtime();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    synchronized (this) {
                        // Rechecks under the lock, so a post offered just after the first poll,
                        // whose enqueue saw active as true, is still dispatched in this pass.
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            active = false;
                            idle = true;
                            return;
                        }
                    }
                }
                pendingPost.dispatch();

                // hand the rest of the queue to a later message once the time budget is used up
                long timeInMethod = SystemClock.elapsedRealtime() - started;
                if (timeInMethod >= maxMillisForProcessing) {
                    if (!sendEmptyMessage(0)) {
                        throw new BundleFrameworkException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // active stays true only when a follow-up message was sent. An empty queue clears it
            // under the lock above; an exception from dispatch clears it here.
            if (!idle) {
                active = rescheduled;
            }
        }
    }

}
