/*
 * Decoded record of two strings, a conversation id and a code, which decode sets for field numbers
 * 1 and 2.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class HasApplyJoinGroupRecentlyModel : Decodable {
    @FieldId(1) var conversationId: String?=null
    @FieldId(2) var code: String?=null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> conversationId = value as String
            2 -> code = value as String
            else -> {}
        }
    }
}
