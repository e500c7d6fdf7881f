/*
 * Pairs one nested model at index 1 with a list of models at index 2. Both arrive through decode
 * as already-built objects.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class ComplexConversationModel : Decodable {
    @FieldId(1)
    var entryConversationModel: EntryConversationModel? = null
    @FieldId(2)
    var conversationModelList: List<ConversationModel>? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> entryConversationModel = value as EntryConversationModel
            // The element type is erased, so a list of other objects is stored without error here.
            2 -> conversationModelList = value as List<ConversationModel>
        }
    }
}
