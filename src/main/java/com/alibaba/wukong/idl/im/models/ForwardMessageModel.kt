/*
 * Decoded record of four scalar fields and two nested models, each set by decode from its field
 * number and null until then.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class ForwardMessageModel : Decodable {
    @FieldId(1) var uuid: String?=null
    @FieldId(2) var messageId: Long?=null
    @FieldId(3) var toConversationId: String?=null
    @FieldId(4) var nickName: String?=null
    @FieldId(5) var xpnModel: XpnPushModel?=null
    @FieldId(6) var sendMessageModel: SendMessageModel?=null

    /**
     * Each branch casts with as, so a value of the wrong type throws ClassCastException and the
     * fields already set keep their values.
     */
    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> uuid = value as String
            2 -> messageId = value as Long
            3 -> toConversationId = value as String
            4 -> nickName = value as String
            5 -> xpnModel = value as XpnPushModel
            6 -> sendMessageModel = value as SendMessageModel
            else -> {}
        }
    }
}
