package unnamed;

import com.alibaba.wukong.im.Conversation;

/**
 * Checks on a conversation that the conversation list, the navigators and the trackers share.
 */
public class ConversationHelper {

    /** Sort category of the conversations whose notifications are off (MuteFilter reads it). */
    private static final long CATEGORY_MUTED = 6L;
    private static final long CATEGORY_SINGLE = 1L;
    private static final long CATEGORY_GROUP = 2L;
    private static final long CATEGORY_OTHER = 0L;

    public static boolean isSingleChatConversation(Conversation conversation) {
        return ChatUtil.isSingleChatConversation(conversation);
    }

    public static boolean isGroupConversation(Conversation conversation) {
        return ChatUtil.isGroupChat(conversation);
    }

    /** A conversation of the special tag (ChatUtil.isSpecialTagChat). */
    public static boolean isSpecialTagConversation(Conversation conversation) {
        return ChatUtil.isSpecialTagChat(conversation);
    }

    /** The unread messages of all the conversations together; null ones count nothing. */
    public static int countUnread(java.util.List<Conversation> conversations) {
        int count = 0;
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (conversation != null) {
                    count += conversation.unreadMessageCount();
                }
            }
        }
        return count;
    }

    /**
     * The category the conversation sorts into by itself: muted conversations apart, then single
     * and group chats.
     */
    public static long getDefaultSortCategory(Conversation conversation) {
        if (conversation == null) {
            return CATEGORY_OTHER;
        }
        if (!conversation.isNotificationEnabled()) {
            return CATEGORY_MUTED;
        }
        if (isSingleChatConversation(conversation)) {
            return CATEGORY_SINGLE;
        }
        return isGroupConversation(conversation) ? CATEGORY_GROUP : CATEGORY_OTHER;
    }

    /**
     * With userCategory true, a category the user moved the conversation into wins over the
     * default one.
     */
    public static long getSortCategory(Conversation conversation, boolean userCategory) {
        if (userCategory && conversation != null && conversation.getCategoryId() > 0) {
            return conversation.getCategoryId();
        }
        return getDefaultSortCategory(conversation);
    }
}
