/*
 * Holds a Conversation and builds a pair key for two uids that does not depend on their order.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

public class ConversationWrapper {
    private Conversation conversation;

    public ConversationWrapper(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }

    /**
     * The smaller uid always comes first, so (9, 4) and (4, 9) both give "4:9"; equal uids give
     * null.
     */
    public static final String buildConversationKey(long myUidStr, long targetUid) {
        if (myUidStr < targetUid) {
            return myUidStr + ":" + targetUid;
        } else if (myUidStr > targetUid) {
            return targetUid + ":" + myUidStr;
        } else {
            return null;
        }
    }
}
