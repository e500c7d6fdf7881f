/*
 * Carries one template key and value pair, both strings, filled by decode from indexes 1 and 2.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

public class XpnActionModel : Decodable {
    @FieldId(1)
    public var templateKey: String? = null
    @FieldId(2)
    public var templateValue: String? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> templateKey = value as String
            2 -> templateValue = value as String
        }
    }
}
