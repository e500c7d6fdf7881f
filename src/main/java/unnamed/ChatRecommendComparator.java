/*
 * Orders conversations so that every ChatRecommendConversation sorts after the plain ones, and two
 * recommended ones are ordered by the sort value of their recommend object. Two plain
 * conversations compare as equal, so their relative order is left to the sorting routine.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.models.ChatRecommendConversation;

import java.util.Comparator;

public class ChatRecommendComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        // Elements that are not DingtalkConversation make this cast throw ClassCastException.
        return this.compareConversations((DingtalkConversation)o1, (DingtalkConversation)o2);
    }

    public int compareConversations(DingtalkConversation lhs, DingtalkConversation rhs) {
        int com = 0;
        if(lhs instanceof ChatRecommendConversation && rhs instanceof ChatRecommendConversation) {
            ChatRecommendConversation lConv = (ChatRecommendConversation)lhs;
            ChatRecommendConversation rConv = (ChatRecommendConversation)rhs;
            com = CompareUtils.compareInts(lConv.getChatRecommendObject().sort, rConv.getChatRecommendObject().sort);
        } else {
            if(lhs instanceof ChatRecommendConversation) {
                com = 1;
            } else if(rhs instanceof ChatRecommendConversation) {
                com = -1;
            }
        }
        return com;
    }

}
