/*
 * Holds seven nullable values that decode fills one at a time, each keyed by the number in its
 * FieldId annotation. Properties start as null and stay null until their index arrives.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class CombineForwardModel : Decodable {
    @FieldId(1)
    var uuid: String? = null
    @FieldId(2)
    var toConversationId: String? = null
    @FieldId(3)
    var messageIds: List<Long>? = null
    @FieldId(4)
    var senderNames: Map<String, String>? = null
    @FieldId(5)
    var contentModels: Map<String, ContentModel>? = null
    @FieldId(6)
    var nickName: String? = null
    @FieldId(7)
    var xpnModel: XpnPushModel? = null

    /**
     * An index with no branch, such as 8, reaches the empty else and is dropped without error. A
     * repeated index overwrites the earlier value.
     */
    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> uuid = value as String
            2 -> toConversationId = value as String
            // The List<Long> cast is unchecked because of type erasure, so a list holding other
            // element types passes here and only fails where an element is read as Long.
            3 -> messageIds = value as List<Long>
            4 -> senderNames = value as Map<String, String>
            5 -> contentModels = value as Map<String, ContentModel>
            6 -> nickName = value as String
            7 -> xpnModel = value as XpnPushModel
            else -> {

            }
        }
    }
}
