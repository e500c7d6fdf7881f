package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

/**
 * A message as the server holds it: id, conversation, sender, time and content.
 */
class BaseMessageModel : Decodable {

    @FieldId(1)
    var messageId: Long? = null

    @FieldId(2)
    var conversationId: String? = null

    @FieldId(3)
    var senderId: Long? = null

    @FieldId(4)
    var createdAt: Long? = null

    @FieldId(5)
    var messageType: Int? = null

    @FieldId(6)
    var content: ContentModel? = null

    @FieldId(7)
    var extension: Map<String, String>? = null

    @Suppress("UNCHECKED_CAST")
    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> messageId = value as Long
            2 -> conversationId = value as String
            3 -> senderId = value as Long
            4 -> createdAt = value as Long
            5 -> messageType = value as Int
            6 -> content = value as ContentModel
            7 -> extension = value as Map<String, String>
            else -> { }
        }
    }
}
