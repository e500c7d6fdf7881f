package unnamed;

import com.alibaba.android.dingtalkim.base.msgsearch.ChatDetailViewType;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * The holder kind a message gets in the chat detail list (IMInterface.getChatDetailItemType).
 * Without a message the item type is the kind's ordinal, as the list hands it out; with one,
 * pictures get the picture holders and everything else the text holder.
 */
public class ChatDetailTypeResolver {

    public static ChatDetailViewType resolve(Message message, int itemType) {
        if (message == null) {
            ChatDetailViewType[] types = ChatDetailViewType.values();
            return itemType >= 0 && itemType < types.length ? types[itemType] : ChatDetailViewType.Text;
        }
        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.EncryptImageContent) {
            return ChatDetailViewType.EncryptImage;
        }
        if (content instanceof MessageContent.ImageContent) {
            return ChatDetailViewType.Image;
        }
        return ChatDetailViewType.Text;
    }
}
