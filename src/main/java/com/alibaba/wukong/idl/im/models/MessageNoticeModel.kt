/*
 * Carries a notice about one message: its conversation, message id, string extension map and
 * recall status. Decode maps field numbers 1 to 4 onto these properties by cast and ignores any
 * other number, so properties that never arrive stay null.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class MessageNoticeModel : Decodable {
    @FieldId(1)
    var conversationId: String? = null
    @FieldId(2)
    var messageId: java.lang.Long? = null
    @FieldId(3)
    var extension: Map<String, String>? = null
    @FieldId(4)
    var recallStatus: Int? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> conversationId = value as String
            2 -> messageId = value as java.lang.Long
            3 -> extension = value as Map<String, String>
            4 -> recallStatus = value as Int
        }
    }
}
