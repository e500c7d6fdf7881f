/*
 * Decoded record of eight fields that pairs join-request data with a nested conversation model;
 * each field stays null until decode sets it.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class FetchJoinGroupValidationModel : Decodable {
    @FieldId(1) var conversationId: String?=null
    @FieldId(2) var inviterId: Long?=null
    @FieldId(3) var applyId: Long?=null
    @FieldId(4) var joinDescription: String?=null
    @FieldId(5) var createdAt: Long?=null
    @FieldId(6) var origin: Int?=null
    @FieldId(7) var status: Int?=null
    @FieldId(8) var baseConversation: BaseConversationModel?=null

    /**
     * A repeated field number overwrites the earlier value, and numbers outside 1 to 8 fall into
     * the empty else branch and are dropped.
     */
    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> conversationId = value as String
            2 -> inviterId = value as Long
            3 -> applyId = value as Long
            4 -> joinDescription = value as String
            5 -> createdAt = value as Long
            6 -> origin = value as Int
            7 -> status = value as Int
            8 -> baseConversation = value as BaseConversationModel
            else -> {}
        }
    }
}
