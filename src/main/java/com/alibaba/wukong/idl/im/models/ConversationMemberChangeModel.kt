/*
 * Stores an Int and a list of MemberRoleModel, assigned by decode for index 1 or 2.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class ConversationMemberChangeModel : Decodable {
    @FieldId(1)
    var changeType: Int? = null
    @FieldId(2)
    var memberRoles : List<MemberRoleModel>? = null

    override fun decode(idx: Int, value: Any) {
        when(idx){
            1 -> changeType = value as Int
            // The list's element type is unchecked because of erasure.
            2 -> memberRoles = value as List<MemberRoleModel>
        }
    }
}
