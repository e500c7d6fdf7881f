/*
 * Process-wide singleton that clears media caches when a system message with tag 200 arrives. Such
 * messages are queued under a lock. Draining takes one message at a time: it starts a clear only
 * if none is running and more than 60 seconds have passed since the last one, and otherwise
 * discards the message and looks at the next. A clear empties the image memory cache on the
 * caller's thread, then the image, audio and encrypted-file disk caches on a worker thread. The
 * worker resets the flag and drains again.
 */
package unnamed;

import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;

import java.util.LinkedList;

public class LeaveCacheCleaner {

    /**
     * Guarded by lock; holds messages that have not yet triggered or been discarded.
     */
    private LinkedList<Message> pendingMessages;
    private Object lock = new Object();
    /**
     * Time of the last started clear, in the units of ToastUtils5.getCurrentTime; it starts at 0.
     */
    private long lastClearTime;
    /**
     * True from the start of a clear until its worker finishes; while set, draining leaves the
     * queue untouched.
     */
    private boolean clearing;

    private static volatile LeaveCacheCleaner instance;

    private LeaveCacheCleaner() {
        pendingMessages = new LinkedList<>();
    }

    public static LeaveCacheCleaner getInstance() {
        // Double-checked locking; volatile on instance makes the second check see a fully built
        // object.
        if (instance == null) {
            synchronized (LeaveCacheCleaner.class) {
                if (instance == null) {
                    instance = new LeaveCacheCleaner();
                }
            }
        }
        return instance;
    }

    public void enqueueSystemMessage(Message message) {
        if (pendingMessages != null && message != null && message.creatorType() == Message.CreatorType.SYSTEM && message.tag() == 200L) {
            synchronized (lock) {
                pendingMessages.add(message);
            }
            // Called outside the lock; drainPendingMessages takes the lock itself.
            drainPendingMessages();
        }
    }

    private void drainPendingMessages() {
        synchronized (lock) {
            if (!clearing && pendingMessages != null && pendingMessages.size() > 0) {
                Message m = pendingMessages.pollFirst();
                long now = ToastUtils5.getCurrentTime();
                //60秒内的，丢弃掉
                if (m != null && (now - lastClearTime) > 60 * 1000) {
                    TraceLogger2.logError("Leave", null, "leavecache start=" + now);
                    clearing = true;
                    lastClearTime = now;
                    clearCaches();
                } else {
                    TraceLogger2.logError("Leave", null, TextHelper.concat("leavecache discard diff", String.valueOf((now - lastClearTime)), " cid:", m != null && m.conversation() != null ? m.conversation().conversationId() : "null"));
                    // The recursive call runs while the lock is still held; Java monitors are
                    // reentrant, so it keeps discarding until a message qualifies or the queue
                    // empties.
                    drainPendingMessages();
                }

            }
        }
    }

    private void clearCaches() {
        final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        // Only the memory cache is cleared before returning; disk work happens on the thread
        // below.
        imageMagician.clearMemoryCache(0);

        TraceLogger2.logError("Leave", null, "leavecache remove image cache");

        ToastUtils5.createThread("clear_cache", 1).start(new Runnable() {
            @Override
            public void run() {
                TraceLogger2.logError("Leave", null, "leavecache remove async start");
                imageMagician.clearDiskCache();
                AudioMagician audioMagician = (AudioMagician) Doraemon.getArtifact("AUDIO");
                audioMagician.clearDiskCache();

                TraceLogger2.logError("Leave", null, "leavecache remove space cache");
                SpaceInterface.getInterfaceImpl().deleteEncryptFileCache();
                TraceLogger2.logError("Leave", null, "leavecache remove async end");
                // Reset before draining so that the recursive drain can start another clear for a
                // queued message.
                clearing = false;
                drainPendingMessages();
            }
        });

    }
}
