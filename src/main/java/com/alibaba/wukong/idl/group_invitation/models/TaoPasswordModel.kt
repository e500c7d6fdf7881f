/*
 * Holds a decoded password lookup: decode stores index 1 as url and index 2 as isExpired, the same
 * numbers as the FieldId annotations.
 */
package com.alibaba.wukong.idl.group_invitation.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

/**
 * The model of Tao password.
 */
class TaoPasswordModel : Decodable {
    @FieldId(1)
    var url: String? = null

    @FieldId(2)
    var isExpired: Boolean? = null

    /**
     * Other indexes are skipped, and fields never decoded stay null.
     */
    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> url = value as String
            2 -> isExpired = value as Boolean
            else -> { }
        }
    }
}
