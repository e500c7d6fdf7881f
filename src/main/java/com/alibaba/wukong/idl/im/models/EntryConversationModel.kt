/*
 * Decoded record with an id and two nested models, each filled by decode from its field number.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class EntryConversationModel : Decodable {
    @FieldId(1) var entranceId: Long?=null
    @FieldId(2) var baseConversationModel: BaseConversationModel?=null
    @FieldId(3) var entrancePropertyModel: EntranceConversationPropertyModel?=null

    /**
     * A field number that never arrives leaves its property null, and numbers other than 1 to 3
     * are ignored.
     */
    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> entranceId = value as Long
            2 -> baseConversationModel = value as BaseConversationModel
            3 -> entrancePropertyModel = value as EntranceConversationPropertyModel
            else -> {}
        }
    }
}
