/*
 * Orders DingtalkConversation entries: any pair involving a ChatRecommendConversation goes to
 * ChatRecommendComparator, and every other pair is compared by their wrapped mConversation with
 * ConversationComparator.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.models.ChatRecommendConversation;

import java.util.Comparator;

public class DingtalkConversationComparator implements Comparator<DingtalkConversation> {
    private ConversationComparator conversationComparator = new ConversationComparator();
    private ChatRecommendComparator recommendComparator = new ChatRecommendComparator();

    @Override
    public int compare(DingtalkConversation lhs, DingtalkConversation rhs) {
        return compareConversations(lhs, rhs);
    }

    public int compareConversations(DingtalkConversation lhs, DingtalkConversation rhs) {
        // One recommendation on either side is enough to use the recommendation ordering for the
        // whole pair.
        if (lhs instanceof ChatRecommendConversation || rhs instanceof ChatRecommendConversation) {
            return recommendComparator.compareConversations(lhs, rhs);
        } else {
            return conversationComparator.compareConversations(lhs.mConversation, rhs.mConversation);
        }
    }
}
