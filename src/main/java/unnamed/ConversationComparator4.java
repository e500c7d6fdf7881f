/*
 * Sorts conversations for a list. Null conversations come first, then the higher top value, then
 * the more recent last-modify time. If those tie, the latest message decides: a missing message
 * sorts its conversation first, otherwise the newer createdAt wins.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Comparator;

public class ConversationComparator4 implements Comparator<Conversation> {

    @Override
    public int compare(Conversation lhs, Conversation rhs) {
        int result = 0;
        if (lhs == rhs) {
            result = 0;
        } else if (null == lhs || null == rhs) {
            result = compareNulls((Object) lhs, (Object) rhs);
        } else {
            // Order by Top or not
            long diff = rhs.getTop() - lhs.getTop();
            // Subtracting lhs from rhs puts larger values first: lhs top 0 and rhs top 5 give diff
            // 5 and result 1, so rhs is placed before lhs.
            if (diff > 0) {
                result = 1;
            } else if (diff < 0) {
                result = -1;
            } else {
                // Order by last updated
                diff = rhs.getLastModify() - lhs.getLastModify();
                if (diff > 0) {
                    result = 1;
                } else if (diff < 0) {
                    result = -1;
                } else {
                    // Order by latest message
                    Message msg1 = lhs.latestMessage();
                    Message msg2 = rhs.latestMessage();
                    // Reached only when top and last-modify tie; two null messages compare equal.
                    if (null == msg1 || null == msg2) {
                        result = compareNulls(msg1, msg2);
                    } else {
                        diff = msg2.createdAt() - msg1.createdAt();
                        if (diff > 0) {
                            result = 1;
                        } else if (diff < 0) {
                            result = -1;
                        } else {
                            result = 0;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Puts a null argument before a non-null one: (null, x) gives -1, (x, null) gives 1 and (null,
     * null) gives 0.
     */
    private int compareNulls(Object lhs, Object rhs) {
        int result;
        if (rhs != null) {
            result = -1;
        } else if (lhs != null) {
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }

}
