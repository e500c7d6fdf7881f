package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.wukong.im.MessageContent

/** A robot's action card (custom type 1201): markdown with a single button or a list of buttons. */
class RobotMarkdownExContentImpl(mContent: AIMMsgCustomContent) : RobotMarkdownContentImpl(mContent), MessageContent.RobotMarkdownExContent {

    /** "1" hides the robot's avatar. */
    override fun hideAvatar(): String? {
        return getData().hideAvatar
    }

    override fun singleBtTitle(): String? {
        return getData().singleTitle
    }

    override fun singleBtUrl(): String? {
        return getData().singleURL
    }

    override fun btnDesList(): List<MessageContent.RobotMarkdownExContent.BtnDes>? {
        return getData().btns
    }

    override fun btnOrientation(): String? {
        return getData().btnOrientation
    }
}
