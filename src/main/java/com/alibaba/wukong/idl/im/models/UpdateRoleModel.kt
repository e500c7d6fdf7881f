/*
 * Carries a conversation id, open ids, a role value and a list of SendMessageModel, each set by
 * one decode call.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

public class UpdateRoleModel : Decodable {
    @FieldId(1)
    public var conversationId: String? = null
    @FieldId(2)
    public var openIds: List<Long>? = null
    @FieldId(3)
    public var role: Int? = null
    @FieldId(4)
    public var sendMessageModels: List<SendMessageModel>? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> conversationId = value as String
            2 -> openIds = value as List<Long>
            3 -> role = value as Int
            // Unlike the single-model siblings, field 4 is a list, and only the List itself is
            // cast-checked.
            4 -> sendMessageModels = value as List<SendMessageModel>
        }
    }
}
