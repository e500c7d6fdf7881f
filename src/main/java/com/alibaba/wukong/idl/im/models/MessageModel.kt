/*
 * Groups a base message with its receiver and sender status, each set by decode from a ready
 * object whose field number matches the FieldId; other numbers are ignored and a mistyped value
 * fails the cast.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class MessageModel : Decodable {
    @FieldId(1)
    var baseMessage: BaseMessageModel? = null
    @FieldId(2)
    var receiverMessageStatus: ReceiverMessageStatusModel? = null
    @FieldId(3)
    var senderMessageStatus: SenderMessageStatusModel? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> baseMessage = value as BaseMessageModel
            2 -> receiverMessageStatus = value as ReceiverMessageStatusModel
            3 -> senderMessageStatus = value as SenderMessageStatusModel
        }
    }
}
