/*
 * Holds a decoded invitation: decode stores index 1 as taoPassword and index 2 as cid, the same
 * numbers as the FieldId annotations.
 */
package com.alibaba.wukong.idl.group_invitation.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

/**
 * The model of invitation.
 */
class InvitationModel : Decodable {
    @FieldId(1)
    var taoPassword: String? = null

    @FieldId(2)
    var cid: String? = null

    /**
     * Unknown indexes are ignored; a value of the wrong type throws ClassCastException.
     */
    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> taoPassword = value as String
            2 -> cid = value as String
            else -> { }
        }
    }
}
