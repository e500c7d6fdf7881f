package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.wukong.im.Conversation;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ding会话状态追踪器
 */
public class DingConversationTracker {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so no thread sees a
     * half-built instance.
     */
    private static volatile DingConversationTracker instance;

    public static DingConversationTracker getInstance() {
        if (instance == null) {
            synchronized (DingConversationTracker.class) {
                if (instance == null) {
                    instance = new DingConversationTracker();
                }
            }
        }
        return instance;
    }

    private ReadListener readListener;
    private Map<String, Conversation> conversationsByDingId;
    /**
     * Conversations are keyed by ding id, but listeners by the ObjectDing itself, so untracking
     * finds the listener only for an equal ObjectDing key.
     */
    private Map<ObjectDing, ObservableValue.ScopedObserver<Integer>> listenersByDing;

    private DingConversationTracker() {
        this.conversationsByDingId = new ConcurrentHashMap<String, Conversation>();
        this.listenersByDing = new ConcurrentHashMap<ObjectDing, ObservableValue
                .ScopedObserver<Integer>>();
    }

    public void trackConversation(ObjectDing objectDing, Conversation conversation) {
        if (objectDing == null || conversation == null) {
            return;
        }
        // Only dings with a non-zero unread count start being tracked. An id that is already
        // tracked only has its conversation replaced, and no second listener is added.
        if (!conversationsByDingId.containsKey(objectDing.getDingId()) &&
                objectDing.getUnreadCount() != 0) {
            // not tracked yet, track it.
            String dingId = objectDing.getDingId();
            if (!TextUtils.isEmpty(dingId)) {
                // add to conversationsByDingId
                conversationsByDingId.put(dingId, conversation);
                // register UnreadCount Listener
                ObservableValue.ScopedObserver<Integer> listener = new ObservableValue.ScopedObserver<Integer>() {
                    @Override
                    public void onChanged(Integer unreadCount) {
                        int count = NumberParser.toInt(unreadCount);
                        if (count == 0) {
                            // unreadCount changed to 0
                            onCountZero(objectDing);
                        }
                    }
                };
                listenersByDing.put(objectDing, listener);
                objectDing.addUnreadCountListener(listener);
            }
        } else if (conversationsByDingId.containsKey(objectDing.getDingId())) {
            // dingId already in the set, update the conversation.
            conversationsByDingId.put(objectDing.getDingId(), conversation);
        }
    }

    public void untrackConversation(ObjectDing objectDing) {
        if (objectDing == null) {
            return;
        }
        if (conversationsByDingId.containsKey(objectDing.getDingId())) {
            // remove from conversationsByDingId
            conversationsByDingId.remove(objectDing.getDingId());
        }
        if (listenersByDing.containsKey(objectDing)) {
            // deRegister UnreadCount Listener
            objectDing.removeUnreadCountListener(listenersByDing.get(objectDing));
            listenersByDing.remove(objectDing);
        }
    }

    /**
     * The read callback fires only when this ding's id matches the "dingId" extension of the
     * tracked conversation's latest message.
     */
    private void onCountZero(ObjectDing objectDing) {
        if (objectDing == null) {
            return;
        }
        if (conversationsByDingId.containsKey(objectDing.getDingId())) {
            Conversation conversation = conversationsByDingId.get(objectDing.getDingId());
            if (conversation != null && conversation.latestMessage() != null && readListener != null) {
                String dingId = conversation.latestMessage().privateExtension("dingId");
                if (TextUtils.equals(objectDing.getDingId(), dingId)) {
                    // is latest message, invoke callback.
                    readListener.onConversationRead(objectDing.getDingId(), conversation);
                }
            }
        }
        // Tracking ends whether or not the callback fired, so each tracked ding reaches
        // onCountZero at most once until it is tracked again.
        untrackConversation(objectDing);
    }

    public void setReadListener(ReadListener readListener) {
        this.readListener = readListener;
    }

    /**
     * Every listener is detached from its ding before the maps are emptied. The read listener is
     * dropped as well.
     */
    public void clear() {
        Set<Map.Entry<ObjectDing, ObservableValue.ScopedObserver<Integer>>> set = listenersByDing.entrySet();
        for (Map.Entry<ObjectDing, ObservableValue.ScopedObserver<Integer>> entry : set) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // deRegister UnreadCount Listener
                entry.getKey().removeUnreadCountListener(entry.getValue());
            }
        }
        conversationsByDingId.clear();
        listenersByDing.clear();
        readListener = null;
    }

    public interface ReadListener {
        void onConversationRead(String dingId, Conversation conversation);
    }
}
