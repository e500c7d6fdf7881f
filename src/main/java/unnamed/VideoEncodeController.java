/*
 * Runs video encode tasks and keeps them by a long key so callers can look them up and cancel
 * them. addEncode starts a task through runEncode and records it in encodeMap. When a feature
 * switch is on, only one task runs and the rest wait in waitList. A task reports its end through
 * onEncodeFinished, which starts the head of the queue. The lock guards currentEncode and waitList
 * together, while encodeMap is a concurrent map used outside it.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoEncodeController {
    private static VideoEncodeController instance;
    /**
     * The task holding the single encode slot, or null when the slot is free; read and written
     * only under lock.
     */
    private VideoEncodeTask currentEncode;
    private Map<Long, VideoEncodeTask> encodeMap = new ConcurrentHashMap();
    private LinkedList<VideoEncodeTask> waitList = new LinkedList<>();
    private final Object lock = new Object();
    private boolean compressFixEnabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_video_comp_fix");

    private VideoEncodeController() {
    }

    public static VideoEncodeController getInstance() {
        if (instance == null) {
            instance = new VideoEncodeController();
        }
        return instance;
    }

    public VideoEncodeTask getEncode(long messageId) {
        if (this.encodeMap.containsKey(Long.valueOf(messageId))) {
            return this.encodeMap.get(Long.valueOf(messageId));
        }
        return null;
    }

    public void addEncode(long messageId, VideoEncodeTask videoEncodeTask) {
        // A null task or a key already in use is ignored, so a second add for the same key neither
        // starts nor replaces anything.
        if (videoEncodeTask != null && !this.encodeMap.containsKey(Long.valueOf(messageId))) {
            runEncode(videoEncodeTask);
            this.encodeMap.put(Long.valueOf(messageId), videoEncodeTask);
        }
    }

    public void removeEncode(long messageId) {
        // Only drops the key; a queued task stays in waitList and a running one keeps running.
        if (this.encodeMap.containsKey(Long.valueOf(messageId))) {
            this.encodeMap.remove(Long.valueOf(messageId));
        }
    }

    public void onEncodeFinished(VideoEncodeTask videoEncodeTask, boolean success) {
        encodeNextTask();
    }

    private void runEncode(VideoEncodeTask videoEncodeTask) {
        if (videoEncodeTask != null) {
            // with the fix enabled only one encode runs at a time, the rest wait in line
            if (this.compressFixEnabled) {
                synchronized (this.lock) {
                    // Example: with A running, adding B then C queues [B, C]; when A finishes B
                    // starts, then C. With the switch off every task starts at once.
                    if (this.currentEncode != null) {
                        this.waitList.add(videoEncodeTask);
                        return;
                    } else {
                        this.currentEncode = videoEncodeTask;
                    }
                }
            }
            videoEncodeTask.startEncode();
        }
    }

    private void encodeNextTask() {
        TraceLogger2.logError("im", null, "VideoEncodeController encodeNextTask");
        VideoEncodeTask videoEncodeTask = null;
        synchronized (this.lock) {
            if (!this.waitList.isEmpty()) {
                // The dequeued task takes the slot before it is started, so a concurrent runEncode
                // queues behind it.
                videoEncodeTask = this.waitList.removeFirst();
                this.currentEncode = videoEncodeTask;
            } else {
                this.currentEncode = null;
            }
        }
        if (videoEncodeTask != null) {
            TraceLogger2.logError("im", null, TextHelper.concat("mWaitList has element and get VideoEncode to encode"));
            videoEncodeTask.startEncode();
        }
    }

    public void cancelEncodeById(long messageId) {
        if (this.encodeMap.containsKey(Long.valueOf(messageId))) {
            VideoEncodeTask videoEncodeTask = this.encodeMap.get(Long.valueOf(messageId));
            if (videoEncodeTask != null) {
                synchronized (this.lock) {
                    // A task that is only waiting is dropped from the queue and the map without a
                    // native cancel, and the running task keeps the slot.
                    if (this.compressFixEnabled && this.currentEncode != videoEncodeTask) {
                        this.waitList.remove(videoEncodeTask);
                        this.encodeMap.remove(Long.valueOf(messageId));
                        return;
                    }
                }
                // The running task is cancelled and the slot handed on at once rather than waiting
                // for a finish callback.
                videoEncodeTask.cancelEncode();
                encodeNextTask();
            }
            this.encodeMap.remove(Long.valueOf(messageId));
        }
    }
}
