/*
 * Holds the fields of a message change record and fills them one at a time through decode, which
 * receives a field number and an already decoded value. The numbers in the when branches match the
 * FieldId annotations, so each incoming pair lands in the property with the same id. Nested values
 * such as MessageModel and the status models arrive as finished objects and are only cast here.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class MessageChangeModel : Decodable {
    @FieldId(1)
    var conversationId: String? = null
    @FieldId(2)
    var messageId: java.lang.Long? = null
    @FieldId(4)
    var extension: Map<String, String>? = null
    @FieldId(5)
    var privateTag: java.lang.Long? = null
    @FieldId(6)
    var privateExtension: Map<String, String>? = null
    @FieldId(7)
    var receiverMessageStatus: ReceiverMessageStatusModel? = null
    @FieldId(8)
    var senderMessageStatus: SenderMessageStatusModel? = null
    @FieldId(9)
    var recallStatus: Int? = null
    @FieldId(10)
    var deleted: Boolean? = null
    @FieldId(11)
    var viewStatus: Int? = null
    @FieldId(12)
    var messageModel: MessageModel? = null
    @FieldId(13)
    var uuid: String? = null
    @FieldId(14)
    var shieldStatus: Int? = null
    @FieldId(15)
    var atMeStatus: List<AtMsgStatusModel>? = null

    override fun decode(idx: Int, value: Any) {
        // Any idx without a branch, including 3, is ignored, and a value of the wrong runtime type
        // makes its cast throw ClassCastException.
        when (idx) {
            1 -> conversationId = value as String
            2 -> messageId = value as java.lang.Long
            4 -> extension = value as Map<String, String>
            5 -> privateTag = value as java.lang.Long
            6 -> privateExtension = value as Map<String, String>
            7 -> receiverMessageStatus = value as ReceiverMessageStatusModel
            8 -> senderMessageStatus = value as SenderMessageStatusModel
            9 -> recallStatus = value as Int
            10 -> deleted = value as Boolean
            11 -> viewStatus = value as Int
            12 -> messageModel = value as MessageModel
            13 -> uuid = value as String
            14 -> shieldStatus = value as Int
            15 -> atMeStatus = value as List<AtMsgStatusModel>
        }
    }
}
