/*
 * Carries a conversation id, open ids, a type and a nested SendMessageModel, the same fields as
 * the blacklist model without its ban-words time.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

public class UpdateBanWordsWhitelistModel : Decodable {
    @FieldId(1)
    public var conversationId: String? = null
    @FieldId(2)
    public var openIds: List<Long>? = null
    @FieldId(3)
    public var type: Int? = null
    @FieldId(4)
    public var sendMessageModel: SendMessageModel? = null

    /**
     * An idx outside 1 to 4 matches no branch and is ignored.
     */
    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> conversationId = value as String
            2 -> openIds = value as List<Long>
            3 -> type = value as Int
            4 -> sendMessageModel = value as SendMessageModel
        }
    }
}
