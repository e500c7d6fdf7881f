/*
 * Decoded record of six scalar fields (four strings, one Long and one Int), which decode assigns
 * by field numbers 1 to 6; a field that never arrives stays null, so readers must null-check every
 * property.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class JoinGroupValidationModel : Decodable {
    @FieldId(1) var conversationId: String?=null
    @FieldId(2) var inviterId: Long?=null
    @FieldId(3) var joinDescription: String?=null
    @FieldId(4) var origin: Int?=null
    @FieldId(5) var code: String?=null
    @FieldId(6) var applyerNickName: String?=null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> conversationId = value as String
            2 -> inviterId = value as Long
            3 -> joinDescription = value as String
            4 -> origin = value as Int
            5 -> code = value as String
            6 -> applyerNickName = value as String
            else -> {}
        }
    }
}
