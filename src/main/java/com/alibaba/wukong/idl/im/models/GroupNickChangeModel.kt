/*
 * Decoded record that pairs a conversation id and an openId with a nested GroupNickModel; decode
 * sets fields 1 to 3 and ignores any others.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class GroupNickChangeModel : Decodable {
    @FieldId(1) var conversationId: String?=null
    @FieldId(2) var openId: Long?=null
    @FieldId(3) var groupNickModel: GroupNickModel?=null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> conversationId = value as String
            2 -> openId = value as Long
            3 -> groupNickModel = value as GroupNickModel
            else -> {}
        }
    }
}
