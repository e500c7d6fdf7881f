/*
 * Runs one background consumer that takes queued NamedResource events one at a time and calls
 * reset on each. start marks the manager running and hands the singleton to BackgroundScheduler.
 * run records its thread as the worker and loops while running and still the worker. stop clears
 * the flag and interrupts that thread. post accepts events only while running and skips ones
 * already queued.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UploadEventManager implements Runnable{

    /**
     * Static but assigned in the constructor, so it exists only after getInstance has run once.
     */
    private static BlockingQueue<NamedResource> queue;
    private NamedResource defaultEvent;
    private volatile boolean running = false;
    private Thread worker;

    private static UploadEventManager instance;
    private UploadEventManager() {
        queue = new LinkedBlockingQueue<NamedResource>();
        defaultEvent = CustomUploadHandler.getInstance();
    }

    public static UploadEventManager getInstance() {
        if (instance == null) {
            synchronized (UploadEventManager.class) {
                if (instance == null) {
                    instance = new UploadEventManager();
                }
            }
        }
        return instance;
    }

    public synchronized void start() {
        if (!running) {
            running = true;
            BackgroundScheduler.getInstance().scheduleReplacing(null, getInstance(), 0L);
        }
    }

    public synchronized void stop() {
        running = false;
        if (worker != null) {
            // The interrupt wakes a blocked take with InterruptedException; the catch in run logs
            // it, then isWorker returns false and the loop ends.
            worker.interrupt();
            worker = null;
        }
    }

    private synchronized boolean isWorker() {
        return running && worker == Thread.currentThread();
    }

    @Override
    public void run() {
        synchronized (this) {
            if (running) {
                worker = Thread.currentThread();
            }
        }
        while (isWorker()) {
            try {
                NamedResource event = queue.take();
                Logger5.log("UploadEventMgr", "UploadEventQueue size", queue.size());
                event.reset();
            } catch (Throwable e) {
                Logger5.log("UploadEventMgr", e);
            }
        }
        // Clears any leftover interrupt status before the thread goes back to the scheduler.
        Thread.interrupted();
    }

    public synchronized boolean post(NamedResource event) {
        boolean success = false;
        if (event != null && running) {
            // contains compares by equals; the queue is unbounded, so put does not block.
            if (!queue.contains(event)) {
                try {
                    queue.put(event);
                    Logger5.log("UploadEventMgr", "UploadEventQueue post", event.getKey(), "size", queue.size());
                    success = true;
                } catch (Exception e) {
                    Logger5.log("UploadEventMgr", e);
                }
            } else {
                Logger5.log("UploadEventMgr", "UploadEvent in UploadEventQueue", event.getKey());
            }
        }
        return success;
    }

    public NamedResource getDefaultEvent() {
        return defaultEvent;
    }
}
