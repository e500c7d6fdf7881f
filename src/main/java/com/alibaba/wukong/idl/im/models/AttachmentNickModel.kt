package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import java.io.Serializable
import unnamed.Decodable

/**
 * Holds the display nick variants for an attachment: a plain nick, a markdown form and an i18nYou
 * string. Decode fills them from fields 1 to 3, and they serialize under the fixed version below.
 */
class AttachmentNickModel : Decodable, Serializable {
    @FieldId(1)
    var nick: String? = null

    @FieldId(2)
    var markdownNick: String? = null

    @FieldId(3)
    var i18nYou: String? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> nick = value as String
            2 -> markdownNick = value as String
            3 -> i18nYou = value as String
        }
    }

    companion object {
        private const val serialVersionUID: Long = 3201849299018044624L
    }
}
