/*
 * Identifies one read message by id, conversation, sender and group flag, filled by decode from
 * fields 1 to 4, and defines value equality over all four so instances can be compared or used as
 * hash keys.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class ReadMessageModel : Decodable {
    @FieldId(1)
    var msgId: java.lang.Long? = null
    @FieldId(2)
    var cid: String? = null
    @FieldId(3)
    var senderId: java.lang.Long? = null
    @FieldId(4)
    var isSuperGroup: java.lang.Boolean? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> msgId = value as java.lang.Long
            2 -> cid = value as String
            3 -> senderId = value as java.lang.Long
            4 -> isSuperGroup = value as java.lang.Boolean
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other is ReadMessageModel) {
            this.msgId == (other).msgId && this.cid == (other).cid && this.senderId == (other).senderId && this.isSuperGroup == other.isSuperGroup
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Folds the four field hashes in order with multiplier 31, using 0 for null; with msgId 5
        // and the rest null the result is 5*31*31*31 = 148955.
        var result = if (msgId != null) msgId.hashCode() else 0
        result = result * 31 + (cid?.hashCode() ?: 0)
        result = result * 31 + (senderId?.hashCode() ?: 0)
        result = result * 31 + (isSuperGroup?.hashCode() ?: 0)
        return result
    }
}
