/*
 * Orders conversations with ConversationHelper.compareByTop first, and uses compareByLastModify
 * only when that gives 0. A null sorts before any non-null conversation, and two nulls or the same
 * object compare equal. The raw Comparator casts both arguments, so any non-Conversation input
 * throws ClassCastException.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

import java.util.Comparator;

/**
 * 会话列表的比较器
 */
public class ConversationComparator implements Comparator {
    public ConversationComparator() {
    }

    public int compare(Object o1, Object o2) {
        return this.compareConversations((Conversation)o1, (Conversation)o2);
    }

    public int compareConversations(Conversation lhs, Conversation rhs) {
        if (lhs == rhs) {
            return 0;
        } else if (lhs != null && rhs != null) {
            int value = ConversationHelper.compareByTop(lhs, rhs);
            if (value == 0) {
                value = ConversationHelper.compareByLastModify(lhs, rhs);
            }

            return value;
        } else if (rhs != null) {
            return -1;
        } else {
            return lhs != null ? 1 : 0;
        }
    }
}
