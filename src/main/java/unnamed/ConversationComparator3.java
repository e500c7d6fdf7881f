/*
 * Orders Conversation objects for a sorted list, using three keys in turn, each consulted only
 * when the earlier ones tie: pinned state via ConversationHelper.compareByTop, then a fixed
 * priority by conversation kind, then last-modified time. Null entries sort before non-null ones.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

import java.util.Comparator;

public class ConversationComparator3 implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        // The raw Comparator casts both arguments, so any non-Conversation element throws
        // ClassCastException.
        return compareConversations((Conversation)object1, (Conversation)object2);
    }

    public int compareConversations(Conversation lhs, Conversation rhs) {
        int result = 0;
        if (lhs == rhs) {
            result = 0;
        } else if (lhs == null || rhs == null) {
            result = rhs != null ? -1 : (lhs != null ? 1 : 0);
        } else {
            result = ConversationHelper.compareByTop(lhs, rhs);
            if (result == 0) {
                result = compareUnread(lhs, rhs);
                if (result == 0) {
                    result = ConversationHelper.compareByLastModify(lhs, rhs);
                }
            }
        }
        return result;
    }

    private int compareUnread(Conversation lhs, Conversation rhs) {
        int lhsPriority = getPriority(lhs);
        int rhsPriority = getPriority(rhs);
        int priority = rhsPriority - lhsPriority;
        if (priority != 0) {
            // Only the sign of the difference matters. A single chat (9) against a group (7) gives
            // -2, so this returns 1 and the single chat sorts after the group.
            return priority < 0 ? 1 : -1;
        } else {
            return 0;
        }
    }

    private int getPriority(Conversation conversation) {
        if (ConversationHelper.isSingleChatConversation(conversation)) {
            // 单聊
            return 9;
        } else if (ConversationHelper.isSpecialTagConversation(conversation)) {
            // 其他特殊分支会话
            return 8;
        } else if (ConversationHelper.isGroupConversation(conversation)) {
            // 群聊
            return 7;
        } else {
            return 1;
        }
    }
}
