package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.Comparator;

/**
 * Orders the messages that mention the user newest first (by creation time), as the at-me list
 * shows them and pages back from its last, oldest one; null entries go last.
 */
public class AtMeMessageComparator implements Comparator<Message> {

    @Override
    public int compare(Message left, Message right) {
        if (left == right) {
            return 0;
        }
        if (left == null) {
            return 1;
        }
        if (right == null) {
            return -1;
        }
        return Long.compare(right.createdAt(), left.createdAt());
    }
}
