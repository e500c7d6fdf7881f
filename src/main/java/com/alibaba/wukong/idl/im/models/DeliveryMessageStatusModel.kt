/*
 * Pairs a conversation id, message id and uuid with a SenderMessageStatusModel. decode sets each
 * of them from indices 1 to 4.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class DeliveryMessageStatusModel:Decodable {

    @field:FieldId(1)
    var conversationId:String? = null

    /**
     * 消息id
     *
     */
    @field:FieldId(2)
    var messageId:Long? = null

    /**
     * 发送方消息状态
     *
     */
    @field:FieldId(3)
    var status:SenderMessageStatusModel? = null

    @field:FieldId(4)
    var uuid:String? = null

    override fun decode(idx: Int, value: Any) {
        when(idx){
            1-> conversationId = value as kotlin.String
            // The value must be a boxed Long, so an Int holding a small id still fails the cast.
            2-> messageId = value as kotlin.Long
            3-> status = value as com.alibaba.wukong.idl.im.models.SenderMessageStatusModel
            4-> uuid = value as kotlin.String
        }
    }
}
