/*
 * Holds a group message's unread count and member total, which decode sets from indexes 1 and 2.
 * Either may stay null if it is never sent.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

/**
 * 发送方统计信息
 *
 */
class SenderMessageStatusModel : Decodable {

    /**
     * 群聊未读人数
     */
    @FieldId(1)
    var unReadCount: Int? = null

    /**
     * 群成员数量
     */
    @FieldId(2)
    var totalCount: Int? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> unReadCount = value as Int
            2 -> totalCount = value as Int
        }
    }
}
