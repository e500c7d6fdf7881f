/*
 * Carries a conversation id and two searchable flags, one for title and one for group id, each
 * decoded as Int.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId

import unnamed.Decodable

public class UpdateSearchableModel : Decodable {
    @FieldId(1)
    public var conversationId: String? = null
    @FieldId(2)
    public var titleSearchable: Int? = null
    @FieldId(3)
    public var groupIdSearchable: Int? = null

    /**
     * Properties for indexes that are never decoded stay null.
     */
    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> conversationId = value as String
            2 -> titleSearchable = value as Int
            3 -> groupIdSearchable = value as Int
        }
    }
}
