/*
 * Holds a single read status code, set by decode from field 1 and null until then.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class ReceiverMessageStatusModel : Decodable {
    @FieldId(1)
    var readStatus: Int? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> readStatus = value as Int
        }
    }
}
