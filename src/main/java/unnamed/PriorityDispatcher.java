/*
 * Decides, for each integer type, which single PriorityInfo currently holds that slot. A request
 * takes a free slot or preempts a holder of equal or lower priority, and schedules a timeout
 * message whose what field is the type. When that message fires, the holder is dropped and told it
 * was released. Listeners are always called through a posted Runnable, never inside request
 * itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

public class PriorityDispatcher {

    private static PriorityDispatcher instance;

    /**
     * Maps each type to its current holder. It has no locking, so all calls and both handlers must
     * run on one thread.
     */
    private SparseArray<PriorityInfo> pendingInfos = new SparseArray<>();
    private Handler timeoutHandler;
    private Handler callbackHandler;

    /**
     * Lazy creation with a double check. The constructor builds a Handler on the calling thread's
     * Looper, so the first call needs a thread that has one.
     */
    public static PriorityDispatcher getInstance() {
        if (instance == null) {
            synchronized (PriorityDispatcher.class) {
                if (instance == null) {
                    instance = new PriorityDispatcher();
                }
            }
        }

        return instance;
    }

    private PriorityDispatcher() {
        // The message's what field carries the type. A holder that has been replaced or released
        // has its message removed, so a message that fires always finds the current holder.
        timeoutHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                final PriorityInfo lastInfo = pendingInfos.get(msg.what);
                if (lastInfo != null) {
                    pendingInfos.remove(msg.what);
                    if (callbackHandler == null) {
                        // Created on whichever thread first needs it and bound to that thread's
                        // Looper.
                        callbackHandler = new Handler();
                    }
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (lastInfo.getListener() != null) {
                                lastInfo.getListener().onReleased(lastInfo);
                            }
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * Applies the same priority rule as requestWithTimeout but changes nothing: an empty type, or
     * a request of equal or higher priority, can occupy the slot.
     */
    public boolean canOccupy(int type, int priority) {
        PriorityInfo lastInfo = pendingInfos.get(type);
        if (lastInfo != null && lastInfo.getPriority() > priority) {
            return false;
        }
        return true;
    }

    /**
     * 自动释放时长默认30秒
     *
     * @param newInfo
     * @return
     */
    public boolean request(final PriorityInfo newInfo) {
        return requestWithTimeout(newInfo, 30 * 1000);
    }

    public boolean requestWithTimeout(final PriorityInfo newInfo, final long autoReleaseTime) {
        if (newInfo == null) {
            return false;
        }
        final PriorityInfo lastInfo = pendingInfos.get(newInfo.getType());
        if (lastInfo == null) {
            pendingInfos.put(newInfo.getType(), newInfo);
            timeoutHandler.sendEmptyMessageDelayed(newInfo.getType(), autoReleaseTime);
            return true;
        }

        // Example: with a holder at priority 5, a request at 3 gets false, while one at 5 or 7
        // preempts it.
        if (lastInfo.getPriority() > newInfo.getPriority()) {
            return false;
        }

        // Cancelling the old timer first keeps it from releasing the new holder early.
        timeoutHandler.removeMessages(newInfo.getType());
        pendingInfos.remove(newInfo.getType());
        if (callbackHandler == null) {
            callbackHandler = new Handler();
        }
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (lastInfo.getListener() != null) {
                    lastInfo.getListener().onPreempted(newInfo);
                }
            }
        });
        pendingInfos.put(newInfo.getType(), newInfo);
        timeoutHandler.sendEmptyMessageDelayed(newInfo.getType(), autoReleaseTime);
        return true;
    }

    /**
     * Frees the slot only when the name matches the current holder, and no listener is told. An
     * empty name, or another holder's name, does nothing.
     */
    public void release(String name, int type) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        PriorityInfo lastInfo = pendingInfos.get(type);
        if (lastInfo != null && name.equals(lastInfo.getName())) {
            timeoutHandler.removeMessages(type);
            pendingInfos.remove(type);
        }
    }

    public static class PriorityInfo {
        private String name;
        private int type;
        private int priority;
        private PriorityListener listener;

        public PriorityInfo(String name, int type, int priority, PriorityListener listener) {
            this.name = name;
            this.type = type;
            this.priority = priority;
            this.listener = listener;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getPriority() {
            return priority;
        }

        public PriorityListener getListener() {
            return listener;
        }
    }

    public interface PriorityListener {
        void onPreempted(PriorityInfo newInfo);

        void onReleased(PriorityInfo lastInfo);
    }

}
