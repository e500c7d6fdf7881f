package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

/**
 * Pairs an openId with an Int status. Decode sets them from fields 1 and 2 and ignores any other
 * index.
 */
class AtMsgStatusModel : Decodable {
    @FieldId(1)
    var openId: Long? = null

    @FieldId(2)
    var status: Int? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> openId = value as Long
            2 -> status = value as Int
        }
    }
}
