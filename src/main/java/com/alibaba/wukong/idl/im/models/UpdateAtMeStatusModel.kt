/*
 * Carries a single cursor value; decode sets it only for index 1, and any other index leaves it
 * null.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

public class UpdateAtMeStatusModel : Decodable {
    @FieldId(1)
    public var cursor: Long? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> cursor = value as Long
        }
    }
}
