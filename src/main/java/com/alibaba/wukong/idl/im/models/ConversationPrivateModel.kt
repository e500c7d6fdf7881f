/*
 * Holds one conversation's per-user settings: sort key, hidden flag and notification setting, each
 * set by decode from its field index.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class ConversationPrivateModel:Decodable {
    @field:FieldId(1)
    var conversationId:String? = null

    @field:FieldId(2)
    var sort:Long? = null

    @field:FieldId(3)
    var hide:Boolean? = null

    @field:FieldId(4)
    var notificationOff:Int? = null
    /**
     * Indices other than 1 to 4 are ignored, and each cast throws if the value has another type.
     */
    override fun decode(idx: Int, value: Any) {
        when(idx){
            1-> conversationId = value as kotlin.String
            2-> sort = value as kotlin.Long
            3-> hide = value as kotlin.Boolean
            4-> notificationOff = value as kotlin.Int
        }
    }
}
