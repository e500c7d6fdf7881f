/*
 * Holds the parameters for adding members to a group in bulk, and decode fills them one field at a
 * time. The FieldId numbers on the properties match the indices that decode switches on. Every
 * field starts null and stays null unless decode sets it.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

/**
 * 拓展群成员批量加群参数
 */
class AddMembersModel : Decodable {
    @FieldId(1)
    var conversationId: String? = null

    @FieldId(2)
    var joinGroupOrigin: Int? = null // 0:被加群

    @FieldId(3)
    var openIds: MutableList<Long>? = null

    @FieldId(4)
    var sendMessageModels: MutableList<SendMessageModel>? = null

    /**
     * Indices other than 1 to 4 are ignored. A value of the wrong type throws ClassCastException,
     * and the list casts check only the list type, not its elements.
     */
    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> conversationId = value as String
            2 -> joinGroupOrigin = value as Int
            3 -> openIds = value as MutableList<Long>
            4 -> sendMessageModels = value as MutableList<SendMessageModel>
        }
    }

    companion object {
        /**
         * Named form of the value that joinGroupOrigin is documented to take; decode stores any
         * Int without checking it against this.
         */
        const val INVITED_TO_GROUP = 0
    }
}
