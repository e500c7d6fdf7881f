/*
 * Pairs one message id with a list of open ids; decode fills them from fields 1 and 2, and both
 * stay null until their field arrives.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class QueryAckStatusModel : Decodable {
    @FieldId(1)
    var messageId: java.lang.Long? = null
    @FieldId(2)
    var openIds: List<java.lang.Long>? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> messageId = value as java.lang.Long
            2 -> openIds = value as List<java.lang.Long>
        }
    }
}
