/*
 * Orders display conversations by the pinyin form of their titles, for use with Collections.sort.
 * compare casts both arguments and hands them to compareByPinyin, which checks three levels in
 * turn: the wrappers, their mConversation, then the converted titles. At each level a null sorts
 * before a non-null and two nulls count as equal, so String.compareTo decides only when both sides
 * yield a converted title.
 */
package unnamed;

import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.Conversation;

import java.util.Comparator;

public class ConversationComparator2 implements Comparator {
    @Override
    public int compare(Object o, Object o2) {
        // Any argument that is not the display conversation type makes the cast throw
        // ClassCastException.
        return compareByPinyin((DingtalkConversation) o, (DingtalkConversation) o2);
    }

    public int compareByPinyin(DingtalkConversation lhs,
                               DingtalkConversation rhs) {
        if (lhs == null && rhs == null) {
            return 0;
        }
        if (lhs == null && rhs != null) {
            return -1;
        }
        if (lhs != null && rhs == null) {
            return 1;
        }
        Conversation conversation1 = lhs.mConversation;
        Conversation conversation2 = rhs.mConversation;
        if (conversation1 == null && conversation2 == null) {
            return 0;
        }
        if (conversation1 == null && conversation2 != null) {
            return -1;
        }
        if (conversation1 != null && conversation2 == null) {
            return 1;
        }
        String pinyin1 = null;
        String pinyin2 = null;
        if (conversation1.title() != null) {
            pinyin1 = toPinyin(conversation1.title());
        }
        if (conversation2.title() != null) {
            pinyin2 = toPinyin(conversation2.title());
        }
        if (pinyin1 == null && pinyin2 == null) {
            return 0;
        }
        if (pinyin1 == null && pinyin2 != null) {
            return -1;
        }
        if (pinyin1 != null && pinyin2 == null) {
            return 1;
        }
        return pinyin1.compareTo(pinyin2);
    }

    /**
     * Conversion goes through the search interface implementation, once per title on every
     * comparison, so a title is converted again each time it is compared.
     */
    private String toPinyin(String text) {
        return SearchInterface.getInterfaceImpl().convert2Pinyin(text);
    }
}
