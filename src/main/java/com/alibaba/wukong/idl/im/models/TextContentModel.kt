/*
 * Holds message text, or a template id with its data list. decode sets each from index 1 to 3 and
 * ignores other indexes.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

class TextContentModel : Decodable {

    /**
     * 原始内容
     */
    @FieldId(1)
    var text: String? = null

    /**
     * 消息模版id
     */
    @FieldId(2)
    var templateId: String? = null

    /**
     * 模版数据
     */
    @FieldId(3)
    var templateData: List<String>? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> text = value as String
            2 -> templateId = value as String
            // Only List is checked, and its elements are assumed to be String.
            3 -> templateData = value as MutableList<String>
        }
    }
}
