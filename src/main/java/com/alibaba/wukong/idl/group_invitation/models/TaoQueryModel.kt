/*
 * Holds a decoded query: decode fills type from index 1, dest from index 2 and cid from index 3,
 * the same numbers as the FieldId annotations.
 */
package com.alibaba.wukong.idl.group_invitation.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

/**
 * The model of query.
 */
class TaoQueryModel : Decodable {

    @FieldId(1)
    var type: Int? = null

    @FieldId(2)
    var dest: Int? = null

    @FieldId(3)
    var cid: String? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            // The value must already be a boxed Int, or the cast throws.
            1 -> type = value as Int
            2 -> dest = value as Int
            3 -> cid = value as String
            else -> { }
        }
    }
}
