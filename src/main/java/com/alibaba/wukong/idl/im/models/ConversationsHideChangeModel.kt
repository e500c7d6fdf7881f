/*
 * Lists the ids of conversations that were hidden, set when decode receives index 1; other indices
 * are ignored.
 */
package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import unnamed.Decodable

class ConversationsHideChangeModel:Decodable {

    /**
     * 被隐藏的一组会话id
     *
     */
    @field:FieldId(1)
    var conversationIds:List<String>? = null

    override fun decode(idx: Int, value: Any) {
        when(idx){
            1-> conversationIds = value as kotlin.collections.List<kotlin.String>
        }
    }
}
