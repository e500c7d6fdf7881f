/*
 * Presents a structured message as text content. On construction it flattens the elements into one
 * plain string using the display style, and the parser splits the content into a list of text
 * contents. Both results are fixed for the object's life, and type() reports text.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgDisplayStyle
import com.alibaba.android.ark.AIMMsgStructContent
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.StructContent
import unnamed.AtMessageUtils
import unnamed.StructContentParser

class StructContentImpl(val mContent: AIMMsgStructContent, displayStyle: AIMMsgDisplayStyle) : MessageContent.TextContent,
        StructContent {

    /**
     * Computed once in init and returned by both text() and encryptedText().
     */
    private val mText: String
    private val mTexts: List<MessageContent.TextContent>

    init {
        val elements = mContent.elements
        mText = AtMessageUtils.toPlainText(elements, displayStyle)
        // Kept as built at construction and handed out by texts().
        mTexts = StructContentParser.instance.toTextContents(mContent)
    }

    override fun cloneContent(): MessageContent {
        return this
    }

    override fun type(): Int {
        return AIMMsgContentType.CONTENT_TYPE_TEXT.value
    }

    override fun encryptedText(): String {
        return mText
    }

    override fun setEncryptedText(txt: String) {

    }

    override fun text(): String {
        return mText
    }

    override fun setText(txt: String) {

    }

    override fun templateData(): List<String> {
        return emptyList()
    }

    override fun templateId(): String {
        return ""
    }

    override fun texts(): List<MessageContent.TextContent> {
        return mTexts
    }
}
