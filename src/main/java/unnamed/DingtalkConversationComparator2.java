/*
 * Sorts DingtalkConversation wrappers by ascending categoryIndex. Within one index, entries whose
 * id ConversationHelper.isCategoryId recognises go before ordinary ones. Remaining ties fall back
 * to ConversationHelper.compareByLastModify on the wrapped conversations.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.Comparator;

/**
 * 会话排序逻辑
 */
public class DingtalkConversationComparator2 implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        return compareDingtalkConversations((DingtalkConversation)object1, (DingtalkConversation)object2);
    }

    public int compareDingtalkConversations(DingtalkConversation lhs, DingtalkConversation rhs) {
        int result = -1;
        if (lhs != null && rhs != null) {
            if (lhs.mConversation != null && rhs.mConversation != null) {
                // Only the sign is used: indexes 2 and 5 give -3, so result is -1 and the index-2
                // entry comes first.
                if (lhs.categoryIndex - rhs.categoryIndex > 0) {
                    result = 1;
                } else if (lhs.categoryIndex - rhs.categoryIndex < 0) {
                    result = -1;
                } else {
                    boolean lhsIsCategory = ConversationHelper.isCategoryId(lhs.mConversation.conversationId());
                    boolean rhsIsCategory = ConversationHelper.isCategoryId(rhs.mConversation.conversationId());
                    if (lhsIsCategory && !rhsIsCategory) {
                        result = -1;
                    } else if (!lhsIsCategory && rhsIsCategory) {
                        result = 1;
                    } else {
                        result = ConversationHelper.compareByLastModify(lhs.mConversation, rhs.mConversation);
                    }
                }
            } else {
                // A missing wrapped conversation sorts first, and two missing ones compare equal,
                // matching how null wrappers are handled below.
                result = rhs.mConversation == null
                        ? (lhs.mConversation != null ? 1 : 0) : -1;
            }
        } else {
            result = rhs == null ? (lhs != null ? 1 : 0) : -1;
        }
        return result;
    }
}
