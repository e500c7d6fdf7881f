/*
 * Pairs a conversation with an int type and turns the pair into a FirstEnterConversationModel that
 * holds the conversation id and that type.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.FirstEnterConversationModel;
import com.alibaba.wukong.im.Conversation;

public class ConversationEntry {
	public Conversation conversation;
    public int type;

    public static FirstEnterConversationModel toModel(ConversationEntry e) {
        // A model is built only when a conversation id is present, so a missing entry,
        // conversation or id gives null.
        if(e == null || e.conversation == null || TextUtils.isEmpty(e.conversation.conversationId())) {
            return null;
        }

        FirstEnterConversationModel model = new FirstEnterConversationModel();
        model.cid = e.conversation.conversationId();
        model.type = e.type;
        return model;
    }
}
