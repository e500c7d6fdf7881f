/*
 * Converts AIM message content into the SDK's MessageContent types, and builds the JSON payloads
 * for outgoing reply, link and robot markdown messages. toMessageContent picks a wrapper class by
 * the AIM content type and, for custom content, by its numeric subtype. Each build function fills
 * a fastjson-serialized object holding a single attachment and returns its bytes, or null when
 * serialization throws. extractTextContents pulls the non-empty text elements out of structured
 * content. The object keeps no state, so each result depends only on the arguments.
 */
package unnamed

import com.alibaba.android.ark.AIMMsgContent
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgDisplayStyle
import com.alibaba.android.ark.AIMMsgStructContent
import com.alibaba.android.ark.AIMMsgStructElementType
import com.alibaba.fastjson.JSON
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.MessageResponseParams
import com.alibaba.wukong.im.adapter.message.content.AudioContentImpl
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl
import com.alibaba.wukong.im.adapter.message.content.ImageContentImpl
import com.alibaba.wukong.im.adapter.message.content.LinkedContentImpl
import com.alibaba.wukong.im.adapter.message.content.MessageContentImpl
import com.alibaba.wukong.im.adapter.message.content.ReplyContentImpl
import com.alibaba.wukong.im.adapter.message.content.RobotMarkdownContentImpl
import com.alibaba.wukong.im.adapter.message.content.RobotMarkdownExContentImpl
import com.alibaba.wukong.im.adapter.message.content.StructContentImpl
import com.alibaba.wukong.im.adapter.message.content.TextContentImpl
import com.alibaba.wukong.im.adapter.message.content.VideoContentImpl
import com.alibaba.wukong.im.adapter.message.`object`.CustomExtensionObject
import com.alibaba.wukong.im.adapter.message.`object`.LinkContentObject
import com.alibaba.wukong.im.adapter.message.`object`.RobotMarkdownObject
import com.alibaba.wukong.im.adapter.message.`object`.SourceMessage

internal object MessageConverter {

    /**
     * Any content type not listed falls through to MessageContentImpl, which wraps the whole
     * AIMMsgContent. displayStyle is used only for struct content.
     */
    fun toMessageContent(content: AIMMsgContent, displayStyle: AIMMsgDisplayStyle): MessageContent {
        return when (content.contentType) {
            AIMMsgContentType.CONTENT_TYPE_TEXT -> TextContentImpl(content.textContent)
            AIMMsgContentType.CONTENT_TYPE_IMAGE -> ImageContentImpl(content.imageContent)
            AIMMsgContentType.CONTENT_TYPE_AUDIO -> AudioContentImpl(content.audioContent)
            AIMMsgContentType.CONTENT_TYPE_VIDEO -> VideoContentImpl(content.videoContent)
            AIMMsgContentType.CONTENT_TYPE_CUSTOM -> {
                // Custom content is told apart by its own type code before the generic
                // CustomContentImpl fallback. A code equal to CONTENT_TYPE_LINK's value gives
                // LinkedContentImpl.
                when (content.customContent.type) {
                    // custom type carrying a reply message
                    1205 -> ReplyContentImpl(content.customContent)
                    // a robot's markdown and its action card
                    1200 -> RobotMarkdownContentImpl(content.customContent)
                    1201 -> RobotMarkdownExContentImpl(content.customContent)
                    AIMMsgContentType.CONTENT_TYPE_LINK.value -> LinkedContentImpl(content.customContent)
                    else -> CustomContentImpl(content.customContent)
                }
            }
            AIMMsgContentType.CONTENT_TYPE_STRUCT -> StructContentImpl(content.structContent, displayStyle)
            else -> MessageContentImpl(content)
        }
    }

    fun buildExtensionBytes(params: MessageResponseParams): ByteArray? {
        // replyContent and sourceNick are always present, with null params becoming empty strings.
        val extensionMap = mutableMapOf<String, String>()
        extensionMap["replyContent"] = params.mReplyText ?: ""
        extensionMap["sourceNick"] = params.mSourceSenderNick ?: ""

        try {
            // Only a text or reply source adds sourceMessageModel and atListJson. Any other source
            // type, or no source at all, leaves just the two keys above.
            val sourceMsg = params.mSourceMessage?.messageContent()
            if (sourceMsg is MessageContent.TextContent) {
                val msg = SourceMessage().apply {
                    // The source is recorded with the text type and the source's text.
                    type = AIMMsgContentType.CONTENT_TYPE_TEXT.value
                    text = sourceMsg.text()
                }
                val msgContent = JSON.toJSONString(msg)
                extensionMap["sourceMessageModel"] = msgContent
                // Keep atList field for the reply text message
                extensionMap["atListJson"] = JSON.toJSONString(params.mAtOpenIds)
            } else if (sourceMsg is MessageContent.ReplyMessageContent) {
                // A reply source is also recorded as text. Its reply text is passed through
                // AtMessageUtils.formatAtText with the source message's at ids, or an empty map
                // when those are null.
                val msg = SourceMessage().apply {
                    type = AIMMsgContentType.CONTENT_TYPE_TEXT.value
                    text = AtMessageUtils.formatAtText(sourceMsg.replyText, params.mSourceMessage?.atOpenIds()
                        ?: emptyMap())
                }
                val msgContent = JSON.toJSONString(msg)
                extensionMap["sourceMessageModel"] = msgContent
                // Keep atList field for the reply text message
                extensionMap["atListJson"] = JSON.toJSONString(params.mAtOpenIds)
            }

        } catch (e: Exception) {
        }


        // The extension map goes into one attachment inside a CustomExtensionObject, and that
        // wrapper is what gets serialized.
        val attachmentObject = CustomExtensionObject.AttachmentObject().apply {
            extension = extensionMap

        }

        val customExtensionObject = CustomExtensionObject().apply {
            attachments = mutableListOf(attachmentObject)
        }

        return try {
            // A serialization failure returns null rather than throwing, so callers must handle a
            // null payload.
            JSON.toJSONBytes(customExtensionObject)
        } catch (e: Exception) {
            null
        }
    }


    fun extractTextContents(structContent: AIMMsgStructContent): List<MessageContent.TextContent> {
        val ret = mutableListOf<MessageContent.TextContent>()
        // A null element list gives an empty result, and matching elements keep their order.
        structContent.elements?.forEach {
            if (it.elementType == AIMMsgStructElementType.ELEMENT_TYPE_TEXT) {
                // Only text elements with non-empty text are kept. For example, elements [text
                // "hi", image, text ""] give one TextContent.
                if (it.textContent.text.isNotEmpty()) {
                    ret.add(TextContentImpl(it.textContent))
                }
            }
        }
        return ret
    }

    fun buildLinkBytes(url: String?, title: String?, text: String?, picUrl: String?, ext: Map<String, String>?): ByteArray? {
        val attachmentObject = LinkContentObject.AttachmentObject().apply {
            // extension is null when ext is null or when the cast to MutableMap fails.
            extension = ext as? MutableMap<String, String>
            this.url = url
            this.title = title
            this.text = text
            // The picture URL is stored in the mediaid field of the attachment.
            this.mediaid = picUrl
        }

        val contentObject = LinkContentObject().apply {
            attachments = mutableListOf(attachmentObject)
        }

        return try {
            JSON.toJSONBytes(contentObject)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The payload of a robot markdown (title, text) or action card (also its buttons); null
     * arguments leave their keys out. Returns null instead of throwing when serialization fails.
     */
    fun buildRobotMarkdownBytes(text: String?, title: String?, ext: Map<String, String>?, btnOrientation: String?,
                                btns: List<MessageContent.RobotMarkdownExContent.BtnDes>?, hideAvatar: String?,
                                singleTitle: String?, singleURL: String?): ByteArray? {
        val attachmentObject = RobotMarkdownObject.AttachmentObject().apply {
            // Unlike in buildLinkBytes, ext is assigned as given, with no cast.
            extension = ext
            this.title = title
            this.text = text
            this.btnOrientation = btnOrientation
            this.btns = btns
            this.hideAvatar = hideAvatar
            this.singleTitle = singleTitle
            this.singleURL = singleURL
        }
        return try {
            JSON.toJSONBytes(RobotMarkdownObject().apply { attachments = mutableListOf(attachmentObject) })
        } catch (e: Exception) {
            null
        }
    }
}
