/*
 * Process-wide set of message ids marked as read, kept in a concurrent map behind a lazily created
 * singleton.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.concurrent.ConcurrentHashMap;

public class MessageReadTracker {
    private static volatile MessageReadTracker instance;
    /**
     * Keyed by messageId; present keys always map to true, and absent ones mean unread.
     */
    private final ConcurrentHashMap<Long, Boolean> readMessages = new ConcurrentHashMap<>();

    private MessageReadTracker() {}

    public static MessageReadTracker getInstance() {
        if (instance == null) {
            synchronized (MessageReadTracker.class) {
                if (instance == null) {
                    instance = new MessageReadTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Marking the same id again only overwrites true with true.
     */
    public void markRead(Message message) {
        if (message != null) {
            readMessages.put(message.messageId(), true);
        }
    }

    /**
     * Removes by id, so a different Message object with the same id is unmarked too.
     */
    public void unmarkRead(Message message) {
        if (message != null) {
            readMessages.remove(Long.valueOf(message.messageId()));
        }
    }

    public boolean isRead(Message message) {
        if (message == null) {
            return false;
        }
        return NumberParser.parseBoolean(readMessages.get(message.messageId()));
    }

    public void clear() {
        readMessages.clear();
    }
}
