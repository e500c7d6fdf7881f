/*
 * Carries a conversation id, a ban-words type and a nested SendMessageModel; each decode call
 * fills the property numbered idx.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

public class UpdateBanWordsTypeModel : Decodable {
    @FieldId(1)
    public var conversationId: String? = null
    @FieldId(2)
    public var banWordsType: Int? = null
    @FieldId(3)
    public var sendMessageModel: SendMessageModel? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> conversationId = value as String
            2 -> banWordsType = value as Int
            // The nested model must arrive already built; any other object throws
            // ClassCastException.
            3 -> sendMessageModel = value as SendMessageModel
        }
    }
}
