package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

/**
 * The push notice sent with a message (the wire form of XPNInfo).
 */
class XpnPushModel : Decodable {

    @FieldId(1)
    var isXpnOff: Int? = null

    @FieldId(2)
    var params: Map<String, String>? = null

    @FieldId(3)
    var sound: String? = null

    @FieldId(4)
    var msgText: String? = null

    @FieldId(5)
    var alertContent: String? = null

    @FieldId(6)
    var templateId: Int? = null

    @Suppress("UNCHECKED_CAST")
    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> isXpnOff = value as Int
            2 -> params = value as Map<String, String>
            3 -> sound = value as String
            4 -> msgText = value as String
            5 -> alertContent = value as String
            6 -> templateId = value as Int
            else -> { }
        }
    }
}
