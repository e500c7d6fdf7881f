/*
 * Fastjson model of a quoted message. type defaults to 0 and text to null when absent.
 */
package com.alibaba.wukong.im.adapter.message.`object`

import com.alibaba.fastjson.annotation.JSONField

class SourceMessage {
    @JSONField(name = "text")
    var text: String? = null

    @JSONField(name = "type")
    var type: Int = 0
}
