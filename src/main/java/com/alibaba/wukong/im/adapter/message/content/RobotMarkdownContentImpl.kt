package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.fastjson.JSON
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.message.`object`.RobotMarkdownObject

/** A robot's markdown message (custom type 1200): its title and markdown text. */
open class RobotMarkdownContentImpl(mContent: AIMMsgCustomContent) : CustomContentImpl(mContent), MessageContent.RobotMarkdownContent {
    private var data: RobotMarkdownObject.AttachmentObject? = null

    /** Lazily parses the first attachment; falls back to an empty one. */
    protected fun getData(): RobotMarkdownObject.AttachmentObject {
        try {
            if (data == null) {
                data = JSON.parseObject(String(mContent.binaryData, Charsets.UTF_8),
                        RobotMarkdownObject::class.java)?.attachments?.get(0)
            }
        } catch (e: Throwable) {
        }
        if (data == null) {
            data = RobotMarkdownObject.AttachmentObject()
        }
        return data!!
    }

    override fun title(): String {
        return getData().title ?: ""
    }

    override fun text(): String {
        return getData().text ?: ""
    }
}
