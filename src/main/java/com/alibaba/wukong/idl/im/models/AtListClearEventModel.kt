package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

/**
 * Carries a single Long, createAt, which decode sets from field 1; it stays null when that field
 * never arrives.
 */
class AtListClearEventModel : Decodable {
    @FieldId(1)
    var createAt: Long? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> createAt = value as Long
        }
    }
}
