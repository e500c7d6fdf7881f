/*
 * Decoded record holding a single Int result, set by decode when field number 1 arrives and null
 * otherwise.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class HasApplyJoinGroupRecentlyResultModel : Decodable {
    @FieldId(1) var result: Int?=null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> result = value as Int
            else -> {}
        }
    }
}
