/*
 * Describes one typing event. decode maps field indexes 1, 2 and 3 to conversationId, type and
 * command.
 */
package com.alibaba.wukong.idl.typing.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

/**
 * Typing消息模型
 */
class TypingModel : Decodable {
    /**
     * 所属会话ID[String]
     */
    @FieldId(1)
    var conversationId: String? = null

    /**
     * 类型[int]
     */
    @FieldId(2)
    var type: Int? = null

    /**
     * 指令[int]
     */
    @FieldId(3)
    var command: Int? = null

    override fun decode(idx: Int, value: Any) {
        // Unknown indexes are ignored, and a value of the wrong type throws ClassCastException.
        when (idx) {
            1 -> conversationId = value as String
            2 -> type = value as Int
            3 -> command = value as Int
        }
    }
}
