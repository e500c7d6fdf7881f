package unnamed

import com.alibaba.android.ark.AIMMsgStructContent
import com.alibaba.android.ark.AIMMsgStructElementType
import com.alibaba.android.ark.AIMMsgTextContent
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.message.content.TextContentImpl

/**
 * Splits structured content into its texts, one a element: a text element as it is, a mentioned
 * user as its prefix and nick ("@nick").
 */
class StructContentParser private constructor() {

    companion object {
        val instance: StructContentParser by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            StructContentParser()
        }
    }

    fun toTextContents(content: AIMMsgStructContent?): List<MessageContent.TextContent> {
        val texts = ArrayList<MessageContent.TextContent>()
        content?.elements?.forEach { element ->
            when (element.elementType) {
                AIMMsgStructElementType.ELEMENT_TYPE_TEXT -> element.textContent?.let { texts.add(TextContentImpl(it)) }
                AIMMsgStructElementType.ELEMENT_TYPE_UID -> element.uidElement?.let {
                    texts.add(TextContentImpl(AIMMsgTextContent((it.prefix ?: "") + (it.defaultNick ?: ""), null, null)))
                }
                else -> { }
            }
        }
        return texts
    }
}
