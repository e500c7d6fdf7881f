package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/** The messages each shortcut item (at me, attention, later handle...) holds locally. */
public class ShortcutMessageAdapter extends ShortcutItemCache<Message> {

    /** Drops the messages of the conversation from every item (left, ended or read). */
    public void deleteByCid(final String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        removeIf(new Test<Message>() {
            @Override
            public boolean accepts(Message message) {
                Conversation conversation = message.conversation();
                return conversation != null && conversationId.equals(conversation.conversationId());
            }
        });
    }
}
