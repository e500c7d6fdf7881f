/*
 * Carries a code string and an Int origin; @JvmField exposes both as plain Java fields without
 * getters or setters.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import kotlin.jvm.JvmField

import unnamed.Decodable

class VerifyModel : Decodable {
    @JvmField
    @FieldId(1)
    var code: String? = null
    @JvmField
    @FieldId(2)
    var origin:Int?=null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> code = value as String
            2 -> origin = value as Int
        }
    }
}
