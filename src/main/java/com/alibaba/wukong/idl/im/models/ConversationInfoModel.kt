/*
 * Keeps a String, a Long and a string map, set by decode for indexes 1 to 3. Any other index is
 * ignored.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class ConversationInfoModel : Decodable {
    @FieldId(1)
    var conversationId: String? = null
    @FieldId(2)
    var tag: Long? = null
    @FieldId(3)
    var extension: Map<String, String>? = null

    /**
     * Index 2 must carry a boxed Long; an Int such as 7 throws ClassCastException.
     */
    override fun decode(idx: Int, value: Any) {
        when(idx) {
            1 -> conversationId = value as String
            2 -> tag = value as Long
            3 -> extension = value as Map<String, String>
        }
    }
}
