package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import java.io.Serializable
import kotlin.jvm.JvmField
import unnamed.Decodable

/**
 * Carries the authMediaId and authCode pair that the attachment and audio models embed. Decode
 * fills the pair by field index, and the class is serializable.
 */
class AuthMediaParam : Decodable, Serializable {
    /**
     * JvmField exposes both properties to Java as public fields, with no getters or setters.
     */
    @FieldId(1)
    @JvmField
    var authMediaId: String? = null

    @FieldId(2)
    @JvmField
    var authCode: String? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> authMediaId = value as String
            2 -> authCode = value as String
        }
    }

    companion object {
        private const val serialVersionUID: Long = 3288709622347729826L
    }
}
