/*
 * Carries a conversation id and a show-history type; decode maps indexes 1 and 2 to them and
 * ignores any other index.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

public class UpdateShowHistoryTypeModel : Decodable {
    @FieldId(1)
    public var conversationId: String? = null
    @FieldId(2)
    public var showHistoryType: Int? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> conversationId = value as String
            2 -> showHistoryType = value as Int
        }
    }
}
