/*
 * Pairs an open id with a numeric tag and a string tag; decode sets them from fields 1, 2 and 3
 * and leaves any field that never arrives null.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class OpenIdExModel : Decodable {
    @FieldId(1)
    var openId: Long? = null
    @FieldId(2)
    var tag: Long? = null
    @FieldId(3)
    var extTag: String? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> openId = value as Long
            2 -> tag = value as Long
            3 -> extTag = value as String
        }
    }
}
