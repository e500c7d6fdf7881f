/*
 * Holds two model lists, a Boolean and a list of ComplexConversationModel, set by decode for
 * indexes 1 to 4. Values are cast and stored as received, and any other index is skipped.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class ConversationExtModel : Decodable {
    @FieldId(1)
    var conversations: List<ConversationModel>? = null
    @FieldId(2)
    var categories: List<CategoryModel>? = null
    @FieldId(3)
    var hasMore: Boolean? = null
    @FieldId(4)
    var complexConversationModelList: List<ComplexConversationModel>? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> conversations = value as List<ConversationModel>
            2 -> categories = value as List<CategoryModel>
            // Only a real Boolean is accepted here; the number 0 or 1 throws ClassCastException.
            3 -> hasMore = value as Boolean
            4 -> complexConversationModelList = value as List<ComplexConversationModel>
        }
    }
}
