package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the IM keeps for the signed-in user over the app's life (IMInterfaceImpl drives it): the
 * unread count of the burn chats (tag 4), kept from the conversation changes, and the burn
 * countdowns of read messages, restored after log in and stopped at log out.
 */
public class ImMessageManager {
    private static final ImMessageManager INSTANCE = new ImMessageManager();

    /** Unread messages of each burn chat, by conversation id. */
    private final Map<String, Integer> burnChatUnread = new ConcurrentHashMap<>();
    private ConversationChangeListener changeListener;

    public static ImMessageManager getInstance() {
        return INSTANCE;
    }

    /** Starts following the conversations' unread counts (once). */
    public synchronized void registerListeners() {
        if (changeListener != null) {
            return;
        }
        changeListener = new ConversationChangeListener() {
            @Override
            public void onUnreadCountChanged(List<Conversation> list) {
                update(list);
            }

            @Override
            public void onTagChanged(List<Conversation> list) {
                update(list);
            }
        };
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        if (service != null) {
            service.addConversationChangeListener(changeListener);
        }
    }

    private void update(List<Conversation> list) {
        if (list == null) {
            return;
        }
        for (Conversation conversation : list) {
            if (conversation == null || conversation.conversationId() == null) {
                continue;
            }
            if (ConversationUtils.isBurnChat(conversation) && conversation.unreadMessageCount() > 0) {
                burnChatUnread.put(conversation.conversationId(), conversation.unreadMessageCount());
            } else {
                burnChatUnread.remove(conversation.conversationId());
            }
        }
    }

    /**
     * Counts the burn chats' unread again from the conversations the IM holds locally (the
     * conversation list calls it once its list is loaded).
     */
    public void refreshBurnChatUnreadCount() {
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        if (service == null) {
            return;
        }
        service.getLocalConversations(Integer.MAX_VALUE, new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                burnChatUnread.clear();
                update(list);
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(List<Conversation> list, int progress) {
            }
        });
    }

    /** The unread messages of all burn chats together. */
    public int getBurnChatUnreadCount() {
        int count = 0;
        for (Integer unread : burnChatUnread.values()) {
            count += unread;
        }
        return count;
    }

    /** Log in done: the burn countdowns of messages read before are started again. */
    public void suspendModules() {
        MessageCountDownManager.getInstance().restoreTimers();
    }

    /** Log out: no countdown of the user who left keeps running. */
    public void releaseModules() {
        MessageCountDownManager.getInstance().cancelAll();
    }

    /** The user is gone: nothing of theirs is followed or counted any more. */
    public synchronized void cleanup() {
        if (changeListener != null) {
            ConversationService service = IMEngine.getIMService(ConversationService.class);
            if (service != null) {
                service.removeConversationChangeListener(changeListener);
            }
            changeListener = null;
        }
        burnChatUnread.clear();
    }
}
