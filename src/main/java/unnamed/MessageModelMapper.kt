/*
 * Maps IM messages to their transport models. toSendMessageModel copies the fields one by one, and
 * toContentModel forwards to the open-id variant without an open id list.
 */
package unnamed

import com.alibaba.wukong.idl.im.models.ContentModel
import com.alibaba.wukong.idl.im.models.MessageModel
import com.alibaba.wukong.idl.im.models.SendMessageModel
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.OpenIdExObject

/**
 * Converts between IM messages and their models.
 */
object MessageModelMapper {

    fun toSendMessageModel(message: Message?): SendMessageModel? {
        if (message == null) {
            return null
        }
        // The model gets the local id, the tag and the extension as they are. Message and creator
        // types become their numeric type values, and the conversation id is null when the message
        // has no conversation.
        val sendMessageModel = SendMessageModel()
        sendMessageModel.uuid = message.localId()
        sendMessageModel.conversationId = message.conversation()?.conversationId()
        sendMessageModel.type = message.messageType().typeValue()
        sendMessageModel.creatorType = message.creatorType().typeValue()
        sendMessageModel.tag = message.tag()
        sendMessageModel.extension = message.extension()
        return sendMessageModel
    }

    @Deprecated("")
    fun toContentModel(
        messageContent: MessageContent,
        atOpenIds: Map<Long, String>,
        message: Message
    ): ContentModel? {
        // Passes null as the open id list and keeps the rest of the arguments unchanged.
        return toContentModelWithOpenIds(messageContent, atOpenIds, null, message)
    }

    fun toContentModelWithOpenIds(
        messageContent: MessageContent,
        atOpenIds: Map<Long, String>,
        openIdExObjectList: List<OpenIdExObject>?,
        message: Message
    ): ContentModel? {
        return null
    }

    fun toMessage(model: MessageModel?, openId: Long, conversation: Conversation?): Message? {
        return null
    }
}
