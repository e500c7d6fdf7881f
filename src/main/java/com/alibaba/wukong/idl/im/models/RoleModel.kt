/*
 * Holds one member's openId, role and extension map, each assigned by decode from index 1, 2 or 3
 * and left null otherwise.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

/**
 * 角色
 *
 */
class RoleModel : Decodable {

    /**
     * 群成员openid
     */
    @FieldId(1)
    var openId: Long? = null

    /**
     * 角色
     */
    @FieldId(2)
    var role: Int? = null

    /**
     * 扩展信息
     */
    @FieldId(3)
    var extension: Map<String, String>? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> openId = value as Long
            2 -> role = value as Int
            // This cast does not check the map's entry types.
            3 -> extension = value as Map<String, String>
        }
    }
}
