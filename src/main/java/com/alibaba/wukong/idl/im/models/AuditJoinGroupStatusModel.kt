package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

/**
 * Records the status of one join-group application, identified by conversationId and applyId.
 * Decode fills each field by index, 1 to 3.
 */
class AuditJoinGroupStatusModel : Decodable {
    @FieldId(1)
    var conversationId: String? = null

    @FieldId(2)
    var applyId: Long? = null

    @FieldId(3)
    var status: Int? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> conversationId = value as String
            2 -> applyId = value as Long
            3 -> status = value as Int
        }
    }
}
