/*
 * Serializable holder of nullable fields: an Int off flag, a string parameter map, sound, message
 * text, alert content and template id. @JvmField exposes each one to Java as a plain public field
 * with no getter.
 */
package com.alibaba.wukong.im

import java.io.Serializable

import kotlin.jvm.JvmField

class XPNInfo : Serializable {
    @JvmField
    var isXpnOff: Int? = null
    @JvmField
    var params: Map<String, String>? = null

    @JvmField
    var sound: String? = null
    @JvmField
    var msgText: String? = null
    @JvmField
    var alertContent: String? = null

    @JvmField
    var templateId: Int? = null

    companion object {
        private const val serialVersionUID = 5283935719454347242L
    }
}
