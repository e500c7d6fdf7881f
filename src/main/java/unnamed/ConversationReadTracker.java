/*
 * Keeps a process-wide record, for efficient mode only, of which conversations have been marked
 * read and when, and tells registered listeners the first time each conversation is marked. The
 * map and the listener list are created lazily by markRead or addListener, and release discards
 * both. Once they are discarded, isConversationRead answers false for every id until conversations
 * are marked again.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用于追踪会话已读逻辑（目前只用于 efficient mode）
 */
public class ConversationReadTracker {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ConversationReadTracker instance;

    public interface Listener {
        void onConversationRead(com.alibaba.wukong.im.Conversation conversation);
    }

    private Map<String, Long> lastReadTimes;
    private List<Listener> listeners;
    private long lastSyncTime = 0L;

    private ConversationReadTracker() {}

    public static ConversationReadTracker getInstance() {
        if (instance == null) {
            synchronized (ConversationReadTracker.class) {
                if (instance == null) {
                    instance = new ConversationReadTracker();
                }
            }
        }
        return instance;
    }

    public void markRead(com.alibaba.wukong.im.Conversation conversation) {
        if (!EfficientModeUtils.isEfficientModeOpen() || conversation == null) {
            return;
        }

        if (lastReadTimes == null) {
            lastReadTimes = new HashMap<String, Long>();
        }

        if (listeners == null) {
            listeners = new ArrayList<Listener>();
        }

        // Only the first mark of an id notifies listeners. Repeat marks just refresh its
        // timestamp, so listeners hear of each conversation once per map lifetime.
        if (!lastReadTimes.containsKey(conversation.conversationId())) {
            lastReadTimes.put(conversation.conversationId(), ToastUtils5.currentTimeMillis());
            if (null != listeners && !listeners.isEmpty()) {
                for (Iterator<Listener> it = listeners.listIterator();
                     it.hasNext();) {
                    Listener listener = it.next();
                    if (listener != null) {
                        listener.onConversationRead(conversation);
                    }
                }
            }
        } else {
            lastReadTimes.put(conversation.conversationId(), ToastUtils5.currentTimeMillis());
        }
    }

    public boolean isConversationRead(String conversationId) {
        if (lastReadTimes != null) {
            // Only the presence of the key is read; the stored timestamp plays no part here.
            return lastReadTimes.containsKey(conversationId);
        }
        return false;
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new ArrayList<Listener>();
            }

            // Duplicates are skipped, so one removeListener call fully unregisters a listener.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            lastSyncTime = ImMessageHelper.instance.currentTime();
        }
    }

    public void removeListener(Listener listener) {
        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
        // This releases only once no listener remains, which then drops every read mark.
        if (listeners == null || listeners.isEmpty()) {
            release();
        }
    }

    /**
     * Clears and nulls both collections; a later markRead or addListener recreates them empty.
     */
    public void release() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        if (lastReadTimes != null) {
            lastReadTimes.clear();
            lastReadTimes = null;
        }
    }
}
