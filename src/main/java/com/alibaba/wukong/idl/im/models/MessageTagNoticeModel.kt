/*
 * Carries a member tag change on one message, with its conversation, message id, tag value and
 * extension map. Decode assigns fields 1 to 4 by cast and leaves anything that never arrives as
 * null.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class MessageTagNoticeModel : Decodable {
    @FieldId(1)
    var conversationId: String? = null
    @FieldId(2)
    var messageId: java.lang.Long? = null
    @FieldId(3)
    var memberTag: java.lang.Long? = null
    @FieldId(4)
    var memberExtension: Map<String, String>? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> conversationId = value as String
            2 -> messageId = value as java.lang.Long
            3 -> memberTag = value as java.lang.Long
            4 -> memberExtension = value as Map<String, String>
        }
    }
}
