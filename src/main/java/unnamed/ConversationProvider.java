/*
 * Supplies the current conversation on demand; GroupActivityCardPresenter reads it afresh on each
 * access.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

public interface ConversationProvider {
    Conversation getConversation2();
}
