package com.alibaba.wukong.im.adapter.message.`object`

import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.wukong.im.MessageContent

/**
 * The payload of a robot's markdown (custom type 1200) and action card (1201): the first
 * attachment's title and text, and for an action card its single button or its button list.
 * A missing key leaves the field null.
 */
class RobotMarkdownObject {

    @JSONField(name = "attachments")
    var attachments: List<AttachmentObject>? = null

    class AttachmentObject {
        @JSONField(name = "extension")
        var extension: Map<String, String>? = null

        @JSONField(name = "title")
        var title: String? = null

        @JSONField(name = "text")
        var text: String? = null

        @JSONField(name = "btnOrientation")
        var btnOrientation: String? = null

        @JSONField(name = "btns")
        var btns: List<MessageContent.RobotMarkdownExContent.BtnDes>? = null

        @JSONField(name = "hideAvatar")
        var hideAvatar: String? = null

        @JSONField(name = "singleTitle")
        var singleTitle: String? = null

        @JSONField(name = "singleURL")
        var singleURL: String? = null
    }
}
