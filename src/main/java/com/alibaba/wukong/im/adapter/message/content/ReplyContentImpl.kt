/*
 * Exposes a reply message's fields by reading string entries from the extension() map of the
 * custom content. The quoted message is parsed from a JSON entry into a SourceMessage on first
 * request and cached. Only text-type sources are turned into a Message.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.fastjson.JSON
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.message.`object`.SourceMessage

class ReplyContentImpl(mContent: AIMMsgCustomContent) : CustomContentImpl(mContent), MessageContent.ReplyMessageContent {
    /**
     * Filled by getSourceMessage. It stays null when the source is not text or fails to parse, so
     * those cases are parsed again on every call.
     */
    private var mSourceMessage: Message? = null

    override fun getCompatibleMessage(): MessageContent.RobotMarkdownContent? {
        return null
    }

    override fun getReplyText(): String {
        // A missing replyContent key yields an empty string rather than null.
        val reply = extension()["replyContent"]
        return reply ?: ""
    }

    override fun getSourceCid(): String {
        return ""
    }

    override fun getSourceMessage(): Message? {
        if (mSourceMessage == null) {
            try {
                val json = extension()["sourceMessageModel"]
                // Any exception while parsing or reading a malformed sourceMessageModel entry is
                // swallowed by the catch below.
                val source = JSON.parseObject(json, SourceMessage::class.java)
                // The stored int is compared with the text content type's numeric value, so a
                // source of any other type leaves the cache null.
                if (source.type == AIMMsgContentType.CONTENT_TYPE_TEXT.value) {
                    // A null text in the model becomes a text message with empty text.
                    mSourceMessage = IMEngine.getIMService(MessageBuilder::class.java).buildTextMessage(source.text ?: "")

                }
            } catch (es: Exception) {
                // an unparsable source model leaves the source message unset
            }

        }
        return mSourceMessage
    }

    override fun getSourceNick(): String {
        val nick = extension()["sourceNick"]
        return nick ?: ""
    }

    override fun setCompatibleMessage(robotMarkdownContent: MessageContent.RobotMarkdownContent) {

    }

    override fun setReplyText(reply: String) {

    }

    override fun setSourceCid(cid: String) {

    }

    override fun setSourceMessage(sourceMsg: Message) {

    }

    override fun setSourceNick(nick: String) {

    }
}
