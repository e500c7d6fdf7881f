/*
 * Chooses the forward task for a message from its content type code and checks that the content
 * object has the matching class. Null, invalid or unmatched input yields null.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class ForwardTaskFactory {

    public static EncryptForwardTask create(Message message, Conversation conversation) {
        if (message == null || message.messageContent() == null || (conversation == null) ||
                !MessageHelper.getInstance().isValidMessage(message)) {
            return null;
        }
        MessageContent messageContent = message.messageContent();
        // Types 2, 4 or 202, and 6000 map to the image, video and custom-file tasks. For example,
        // type 4 whose content is not CommonVideoContent breaks out and returns null.
        switch (messageContent.type()) {
            case 2:
                if (messageContent instanceof MessageContent.ImageContent) {
                    return new ImageForwardTask(message, conversation);
                }
                break;
            case 4:
            case 202:
                if (messageContent instanceof MessageContent.CommonVideoContent) {
                    return new VideoForwardTask(message, conversation);
                }
                break;
            case 6000:
                if (messageContent instanceof MessageContent.CustomMessageContent) {
                    return new CustomFileForwardTask(message, conversation);
                }
                break;
            default:
                break;
        }
        return null;
    }
}
