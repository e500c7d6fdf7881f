/*
 * Fastjson model for link message JSON. Each attachment holds a string map plus mediaid, text,
 * title and url, and any field missing from the JSON keeps its null default.
 */
package com.alibaba.wukong.im.adapter.message.`object`

import com.alibaba.fastjson.annotation.JSONField

class LinkContentObject {

    @JSONField(name = "attachments")
    var attachments: List<AttachmentObject>? = null

    class AttachmentObject {
        @JSONField(name = "extension")
        var extension: Map<String, String>? = null

        @JSONField(name = "mediaid")
        var mediaid: String? = null

        @JSONField(name = "text")
        var text: String? = null

        @JSONField(name = "title")
        var title: String? = null

        @JSONField(name = "url")
        var url: String? = null
    }
}
