/*
 * Pairs a conversation id and message id with a ReceiverMessageStatusModel. decode sets them for
 * indices 1, 2 and 3 and ignores any other index.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class DeliveryMessageReadStatusModel:Decodable {

    @field:FieldId(1)
    var conversationId:String? = null

    @field:FieldId(2)
    var messageId:Long? = null

    @field:FieldId(3)
    var status:ReceiverMessageStatusModel? = null

    override fun decode(idx: Int, value: Any) {
        when(idx){
            1-> conversationId = value as kotlin.String
            2-> messageId = value as kotlin.Long
            3-> status = value as com.alibaba.wukong.idl.im.models.ReceiverMessageStatusModel
        }
    }
}
