/*
 * Carries a conversation id, open ids, a type, a ban-words time and a nested SendMessageModel,
 * each set by one decode call.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

public class UpdateBanWordsBlacklistModel : Decodable {
    @FieldId(1)
    public var conversationId: String? = null
    @FieldId(2)
    public var openIds: List<Long>? = null
    @FieldId(3)
    public var type: Int? = null
    @FieldId(4)
    public var banWordsTime: Long? = null
    @FieldId(5)
    public var sendMessageModel: SendMessageModel? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> conversationId = value as String
            // This cast checks only that value is a List; its elements are not checked as Long
            // here.
            2 -> openIds = value as List<Long>
            3 -> type = value as Int
            4 -> banWordsTime = value as Long
            5 -> sendMessageModel = value as SendMessageModel
        }
    }
}
