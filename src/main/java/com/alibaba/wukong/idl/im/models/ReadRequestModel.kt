/*
 * Bundles the read messages of one request as a list, set by decode only from field 1.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class ReadRequestModel : Decodable {
    @FieldId(1)
    var messageModels: List<ReadMessageModel>? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> messageModels = value as List<ReadMessageModel>
        }
    }
}
