/*
 * Carries a conversation id and an at-all type; decode stores one field per call, keyed by the
 * same number as its FieldId.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

public class UpdateAtAllTypeModel : Decodable {
    @FieldId(1)
    public var conversationId: String? = null
    @FieldId(2)
    public var atAllType: Int? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> conversationId = value as String
            2 -> atAllType = value as Int
        }
    }
}
