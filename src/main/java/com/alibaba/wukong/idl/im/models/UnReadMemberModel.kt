/*
 * Pairs an account object with a status for one member: decode sets openIdEx from index 1 and
 * status from index 2.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

class UnReadMemberModel : Decodable {

    /**
     * 帐号id对象
     */
    @FieldId(1)
    var openIdEx: OpenIdExModel? = null

    /**
     * 状态
     */
    @FieldId(2)
    var status: Int? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> openIdEx = value as OpenIdExModel
            2 -> status = value as Int
        }
    }
}
