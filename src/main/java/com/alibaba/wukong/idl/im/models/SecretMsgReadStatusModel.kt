/*
 * Pairs one message id with its read status: decode sets msgId from index 1 and readStatus from
 * index 2, and ignores other indexes.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

/**
 * 具体阅读回执
 *
 */
class SecretMsgReadStatusModel : Decodable {

    /**
     * 消息ID
     */
    @FieldId(1)
    var msgId : Long? = null

    /**
     * 阅读状态
     */
    @FieldId(2)
    var readStatus : Int? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> this.msgId = value as Long
            2 -> this.readStatus = value as Int
        }
    }
}
