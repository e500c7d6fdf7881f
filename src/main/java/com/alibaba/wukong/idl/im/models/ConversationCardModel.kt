/*
 * Holds a nested model, a Long and a Boolean, which decode assigns by index 1 to 3. Any other
 * index is ignored.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class ConversationCardModel : Decodable {
    @FieldId(1)
    var baseConversation: BaseConversationModel? = null
    @FieldId(2)
    var openId: Long? = null
    @FieldId(3)
    var isMember: Boolean? = null

    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> baseConversation = value as BaseConversationModel
            2 -> openId = value as Long
            // A value that is not a Boolean, such as the Int 1, throws ClassCastException instead
            // of being converted.
            3 -> isMember = value as Boolean
        }
    }
}
