package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

/**
 * Holds an automatic icon media id and its Long tag. Decode sets them from field 1 or 2, and each
 * stays null until set.
 */
class AutomaticIconModel : Decodable {
    @FieldId(1)
    var automaticIconMediaId: String? = null

    @FieldId(2)
    var automaticIconTag: Long? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> automaticIconMediaId = value as String
            2 -> automaticIconTag = value as Long
        }
    }
}
