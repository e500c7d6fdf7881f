/*
 * Holds the conversation ids to move and the destination category id; decode fills them from
 * fields 1 and 2 and ignores other numbers.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class MoveConversationChangeModel : Decodable {
    @FieldId(1)
    var destCategoryId: java.lang.Long? = null
    @FieldId(2)
    var cids: List<String>? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> destCategoryId = value as java.lang.Long
            2 -> cids = value as List<String>
        }
    }
}
