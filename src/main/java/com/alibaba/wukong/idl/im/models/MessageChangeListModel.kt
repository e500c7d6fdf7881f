/*
 * Decoded wrapper around one list of MessageChangeModel, set by decode for field number 1.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class MessageChangeListModel : Decodable {
    @FieldId(1) var messageChangeList: List<MessageChangeModel>?=null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            // Only the List type is checked here, and element types are checked only when an
            // element is used.
            1 -> messageChangeList = value as List<MessageChangeModel>
            else -> {}
        }
    }
}
