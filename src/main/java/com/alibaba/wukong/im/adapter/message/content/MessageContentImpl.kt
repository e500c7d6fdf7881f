/*
 * Generic MessageContent over any AIMMsgContent. type() gives the wrapped content type's int
 * value, and cloneContent returns this same instance rather than a copy.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgContent
import com.alibaba.wukong.im.MessageContent

/** 通用消息的 Content 。 */
open class MessageContentImpl
/** default constructor */
constructor(val mContent: AIMMsgContent) : MessageContent {
    /** {@inheritDoc} */
    override fun type(): Int {
        return mContent.contentType.value
    }

    /** {@inheritDoc} */
    override fun cloneContent(): MessageContent {
        return this
    }
}
