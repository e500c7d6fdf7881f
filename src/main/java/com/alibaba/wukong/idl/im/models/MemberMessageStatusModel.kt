/*
 * Decoded record that ties a nested OpenIdExModel to two Int status values and a message id,
 * filled by decode from field numbers 1 to 4.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class MemberMessageStatusModel : Decodable {
    @FieldId(1) var openIdEx: OpenIdExModel?=null
    @FieldId(2) var status: Int?=null
    @FieldId(3) var reachStatus: Int?=null
    @FieldId(4) var messageId: Long?=null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> openIdEx = value as OpenIdExModel
            2 -> status = value as Int
            3 -> reachStatus = value as Int
            4 -> messageId = value as Long
            else -> {}
        }
    }
}
