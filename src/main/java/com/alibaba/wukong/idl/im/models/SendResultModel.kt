/*
 * Carries the server's reply to a send: message id, creation time, sender read statistics and the
 * uuid. decode fills each one from index 1 to 4.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

class SendResultModel : Decodable {

    /**
     * 服务端消息ID
     */
    @FieldId(1)
    var messageId: Long? = null

    /**
     * 服务端创建时间
     */
    @FieldId(2)
    var createdAt: Long? = null

    /**
     * 发送方统计信息
     */
    @FieldId(3)
    var model: SenderMessageStatusModel? = null

    /**
     * 唯一标识
     */
    @FieldId(4)
    var uuid: String? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> messageId = value as Long
            2 -> createdAt = value as Long
            // Expects a SenderMessageStatusModel that is already built, not raw field data.
            3 -> model = value as SenderMessageStatusModel
            4 -> uuid = value as String
        }
    }
}
