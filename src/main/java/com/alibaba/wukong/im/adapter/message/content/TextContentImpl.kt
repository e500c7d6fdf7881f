/*
 * Adapts a text message content to the TextContent interface. Text and encrypted text are read
 * from and written to the wrapped object directly, so changes show up in it at once.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgTextContent
import com.alibaba.wukong.im.MessageContent

class TextContentImpl(val mContent: AIMMsgTextContent) : MessageContent.TextContent {
    override fun cloneContent(): MessageContent {
        return this
    }

    override fun type(): Int {
        return AIMMsgContentType.CONTENT_TYPE_TEXT.value
    }

    override fun setText(txt: String) {
        mContent.text = txt
    }

    /**
     * No template is used: the data list is empty and the id is an empty string.
     */
    override fun templateData(): List<String> {
        return emptyList();
    }

    override fun templateId(): String {
        return "";
    }

    override fun text(): String {
        return mContent.text
    }

    override fun encryptedText(): String {
        return mContent.encryptedText
    }

    override fun setEncryptedText(txt: String) {
        mContent.encryptedText = txt
    }
}
