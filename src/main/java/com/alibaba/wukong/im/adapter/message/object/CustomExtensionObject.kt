/*
 * Fastjson model for a custom message's extension JSON: a list of attachments, each carrying a
 * string-to-string extension map.
 */
package com.alibaba.wukong.im.adapter.message.`object`

import com.alibaba.fastjson.annotation.JSONField

class CustomExtensionObject {
    @JSONField(name = "attachments")
    var attachments: List<AttachmentObject>? = null

    class AttachmentObject {
        @JSONField(name = "extension")
        var extension: Map<String, String>? = null
    }

}
