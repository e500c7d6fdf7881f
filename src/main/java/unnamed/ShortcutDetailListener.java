/*
 * Callbacks MessageEventDispatcher sends: message batches under a shortcut item key, read message
 * ids, and conversation status changes and clears by conversation id.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.List;

public interface ShortcutDetailListener {
    void onMessagesAdded(long itemId, List<Message> messages);

    void onMessagesDeleted(long itemId, List<Message> messages);

    void onMessagesChanged(long itemId, List<Message> messages);

    void onMessagesRead(List<Long> msgIds);

    void onConversationStatusChanged(String cid, int status);

    void onConversationCleared(String cid);
}
