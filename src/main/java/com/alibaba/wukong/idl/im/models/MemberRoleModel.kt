/*
 * Decoded record with a role, two nested models and a string map, each set by decode from field
 * numbers 1 to 4.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class MemberRoleModel : Decodable {
    @FieldId(1) var openIdEx: OpenIdExModel?=null
    @FieldId(2) var role: Int?=null
    @FieldId(3) var groupNickModel: GroupNickModel?=null
    @FieldId(4) var extension: Map<String, String>?=null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> openIdEx = value as OpenIdExModel
            2 -> role = value as Int
            3 -> groupNickModel = value as GroupNickModel
            // Type arguments are erased, so only the Map itself is checked here, and a wrong entry
            // type fails later when read.
            4 -> extension = value as Map<String, String>
            else -> {}
        }
    }
}
