/*
 * Decoded record of a group nick string and an Int tag, set by decode through field numbers 1 and
 * 2.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class GroupNickModel : Decodable {
    @FieldId(1) var groupNick: String?=null
    @FieldId(2) var tag: Int?=null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> groupNick = value as String
            2 -> tag = value as Int
            else -> {}
        }
    }
}
