/*
 * Records one role applied to several members of a conversation, and decode fills each field by
 * index 1 to 3.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

/**
 * 变更角色
 *
 */
class RoleChangeModel : Decodable {

    /**
     * 会话id
     */
    @FieldId(1)
    var conversationId: String? = null

    /**
     * 群成员openid
     */
    @FieldId(2)
    var openIds: List<Long>? = null

    /**
     * 角色
     */
    @FieldId(3)
    var role: Int? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> conversationId = value as String
            // Only List is checked, and its elements are taken as Long without verification.
            2 -> openIds = value as List<Long>
            3 -> role = value as Int
        }
    }
}
