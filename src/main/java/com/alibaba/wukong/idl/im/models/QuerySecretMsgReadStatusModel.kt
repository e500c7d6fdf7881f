/*
 * Holds one message id and one open id, set by decode from fields 1 and 2; other field numbers are
 * ignored.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class QuerySecretMsgReadStatusModel : Decodable {
    @FieldId(1)
    var msgId: Long? = null
    @FieldId(2)
    var openId: Long? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> msgId = value as Long
            2 -> openId = value as Long
        }
    }
}
