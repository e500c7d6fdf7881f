package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.laiwang.xpn.XpnMessageReceiver;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the IM keeps for the signed-in user over the app's life (IMInterfaceImpl drives it): the
 * unread count of the burn chats (tag 4), kept from the conversation changes, and the burn
 * countdowns of read messages, restored after log in and stopped at log out. A message another
 * member sends to a chat that is not open shows a notification (MessageNotifier); so does a vendor
 * push (its payload a JSON object naming the conversation, "cid"), for that conversation's latest
 * message.
 */
public class ImMessageManager implements XpnMessageReceiver {
    private static final ImMessageManager INSTANCE = new ImMessageManager();

    /** Unread messages of each burn chat, by conversation id. */
    private final Map<String, Integer> burnChatUnread = new ConcurrentHashMap<>();
    private ConversationChangeListener changeListener;
    /** The conversation whose chat screen is in front, or null. */
    private volatile String openConversationId;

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

    /** Another member's new messages, told to the user by notification. */
    private final MessageListener messageListener = new MessageListener() {
        @Override
        public void onAdded(List<Message> list, DataType type) {
            for (Message message : list) {
                notifyMessage(message);
            }
        }

        @Override
        public void onChanged(List<Message> list) {
        }

        @Override
        public void onRemoved(List<Message> list) {
        }
    };

    /** The IM engine is started for the signed-in user (ImSdkInitializer.init): his new messages are followed. */
    public void listenForMessages() {
        MessageService messages = IMEngine.getIMService(MessageService.class);
        if (messages != null) {
            messages.removeMessageListener(messageListener);
            messages.addMessageListener(messageListener);
        }
        NotifyGate.getInstance().setShouldNotify(isPushEnabled());
    }

    /** The user's new-message switch (the notification settings' store; on until turned off). */
    private static boolean isPushEnabled() {
        StorageFactory storage = ServiceLocator.getService(StorageFactory.class);
        if (storage == null) {
            return true;
        }
        StorageConfig option = new StorageConfig();
        option.encrypted = true;
        option.visible = false;
        option.isolation = true;
        return storage.create(option).getBoolean("enable_message_push", true);
    }

    /** The chat screen in front tells its conversation (null when it leaves the front). */
    public void setOpenConversation(String cid) {
        openConversationId = cid;
    }

    /** Another member's message to a conversation whose chat is not in front is notified. */
    private void notifyMessage(Message message) {
        if (message == null || message.conversation() == null
                || message.senderId() == DingtalkBase.getInstance().getDDContext().getCurrentUid()
                || message.conversation().conversationId().equals(openConversationId)) {
            return;
        }
        MessageNotifier.getInstance().showMessageNotification(message, false);
    }

    /** A vendor push: the latest message of the conversation it names takes the same path. */
    @Override
    public void onReceive(byte[] payload) {
        String cid;
        try {
            cid = new JSONObject(new String(payload, "UTF-8")).getString("cid");
        } catch (Exception e) {
            TraceLogger2.logError("im", "ImMessageManager", "push payload unreadable: " + e.getMessage());
            return;
        }
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    notifyMessage(conversation.latestMessage());
                }
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, cid);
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
        MessageService messages = IMEngine.getIMService(MessageService.class);
        if (messages != null) {
            messages.removeMessageListener(messageListener);
        }
        burnChatUnread.clear();
    }
}
