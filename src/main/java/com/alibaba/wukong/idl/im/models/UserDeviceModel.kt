/*
 * Carries a device type and a status, both Int; decode sets index 1 or 2 and ignores the rest.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

public class UserDeviceModel : Decodable {
    @FieldId(1)
    public var deviceType: Int? = null
    @FieldId(2)
    public var status: Int? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> deviceType = value as Int
            2 -> status = value as Int
        }
    }
}
