/*
 * Decoded record with one Int field; decode sets it only for field number 1 and ignores any other.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class GroupValidationInfoModel : Decodable {
    @FieldId(1) var type: Int?=null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> type = value as Int
            else -> {}
        }
    }
}
